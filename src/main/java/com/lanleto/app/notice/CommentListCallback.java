/*
 * Handles the reply to the comment-list request for NoticeCommentListAc and shows the activity's
 * loading bar while the request runs. On an errorcode of "0", it copies each entry of
 * "commentlist" into a string map, appends that map to the activity's comments, and binds a fresh
 * NoticeCommentAdapter to the list view. Any other errorcode shows errordesc as a toast. The
 * loading bar is hidden on failure and after every success, including one whose JSON fails to
 * parse.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentListCallback extends RequestCallBack<String> {
    private NoticeCommentListAc activity;

    CommentListCallback(NoticeCommentListAc activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure(HttpException exp, String info) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        String json = response.result;
        try {
            JSONObject obj = new JSONObject(json);
            if ("0".equals(obj.getString("errorcode"))) {
                // The activity becomes the post button's click handler only once a load succeeds
                // with errorcode "0".
                activity.postButton.setOnClickListener(activity);
                JSONArray commentList = obj.getJSONArray("commentlist");
                if (null != commentList) {
                    for (int i = 0; i < commentList.length(); i++) {
                        // Each field is read with getString, which throws JSONException when a key
                        // is missing. That abandons the rest of the loop and the adapter binding,
                        // though rows already added stay in comments.
                        JSONObject jsonObject = commentList.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("reoperid", jsonObject.getString("reoperid"));
                        item.put("reopername",
                                jsonObject.getString("reopername"));
                        item.put("panoticecommentid",
                                jsonObject.getString("panoticecommentid"));
                        item.put("remark", jsonObject.getString("remark"));
                        item.put("panoticeid",
                                jsonObject.getString("panoticeid"));
                        item.put("commenttxt",
                                jsonObject.getString("commenttxt"));
                        item.put("commenttype",
                                jsonObject.getString("commenttype"));
                        item.put("companyid", jsonObject.getString("companyid"));
                        item.put("commenttypename",
                                jsonObject.getString("commenttypename"));
                        item.put("rid", jsonObject.getString("rid"));
                        item.put("operid", jsonObject.getString("operid"));
                        item.put("createdatetime",
                                jsonObject.getString("createdatetime"));
                        item.put("opername", jsonObject.getString("opername"));
                        // Rows are appended rather than replacing the list, so a reload has to
                        // clear comments first.
                        activity.comments.add(item);
                    }
                    if (activity.comments != null) {
                        // A new adapter over the same shared list is created and set on the list
                        // view after every successful load.
                        activity.adapter = new NoticeCommentAdapter(activity,
                                activity.comments);
                        activity.commentList.setAdapter(activity.adapter);
                    }
                }
            } else {
                activity.showToast(obj.getString("errordesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the bar is hidden even when parsing throws.
        activity.loadingBar.setVisibility(View.GONE);
    }
}
