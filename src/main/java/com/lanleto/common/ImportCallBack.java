/*
 * xUtils request callback for RecordCallContactAc that turns the server reply into toasts. On
 * success it parses the body as JSON and shows its errordesc text followed by a wait notice; on
 * failure it picks a message by searching the failure text.
 */
package com.lanleto.common;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class ImportCallBack extends RequestCallBack<String> {

    private RecordCallContactAc activity;

    ImportCallBack(RecordCallContactAc activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        // A null response or body is ignored and no toast is shown.
        if (responseInfo != null && responseInfo.result != null) {
            try {
                // Invalid JSON or a missing errordesc key throws JSONException, which is printed
                // and leaves the user without a toast.
                JSONObject jsonObj = new JSONObject(responseInfo.result);
                Toast.makeText(activity, jsonObj.getString("errordesc") + ",请等待...", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // Checks run in order, so "java.net.SocketTimeoutException" gets the network toast even
        // though it contains "out"; a text such as "timed out" gets the timeout toast, and
        // anything else is shown as it is.
        if (msg.contains("java.net")) {
            Toast.makeText(activity, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
        } else if (msg.contains("out")) {
            Toast.makeText(activity, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
