/*
 * Request callback for the application's photo list. On success it reads the first datalist
 * entry's comma-separated photoid and format strings into the activity, then fills picGrid with
 * one entry per id through a PhotoGridAdapter. An empty photoid string hides the grid. An empty
 * response or a failed request leaves the grid and the fields as they were.
 */
package com.lanleto.app.check.travel;

import android.view.View;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.PhotoGridAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class PhotoListCallback extends RequestCallBack<String> {

    private TravelReplyDetailActivity activity;

    PhotoListCallback(TravelReplyDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Failure is ignored, so picGrid keeps whatever visibility it already had.
     */
    @Override
    public final void onFailure(HttpException error, String msg) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        if (LeaveHelper.isNotEmpty(response.result)) {
            try {
                // Both values come from datalist[0]. A missing key, a missing array or an empty
                // array throws JSONException, which is caught below; photoIds can then be set
                // while photoFormats is not.
                activity.photoIds = new JSONObject(response.result).getJSONArray(
                        "datalist").getJSONObject(0).getString("photoid")
                        .toString();
                activity.photoFormats = new JSONObject(response.result).getJSONArray(
                        "datalist").getJSONObject(0).getString("format")
                        .toString();

                if (LeaveHelper.isNotEmpty(activity.photoIds)) {
                    activity.picGrid.setVisibility(View.VISIBLE);
                    String photoIds[] = activity.photoIds.split(",");
                    // formats must hold at least as many items as ids, or formats[i] throws out
                    // of range.
                    String formats[] = activity.photoFormats.split(",");
                    ArrayList<HashMap<String, String>> notesArrayList = new ArrayList<HashMap<String, String>>();
                    // For photoid "a,b" and format "jpg,png" this builds two maps, {id a, format
                    // jpg} and {id b, format png}, and each also carries both full strings under
                    // photoidarr and formatarr.
                    for (int i = 0; i < photoIds.length; i++) {
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("id", photoIds[i]);
                        hm.put("format", formats[i]);
                        hm.put("photoidarr", activity.photoIds);
                        hm.put("formatarr", activity.photoFormats);
                        notesArrayList.add(hm);
                    }
                    PhotoGridAdapter adapter = new PhotoGridAdapter(activity,
                            notesArrayList);
                    activity.picGrid.setAdapter(adapter);
                } else {
                    activity.picGrid.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
