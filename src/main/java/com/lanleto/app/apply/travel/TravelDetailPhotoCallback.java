/*
 * Parses a JSON photo response for the detail screen: the first datalist entry gives
 * comma-separated photoid and format lists, which are stored on the activity and split into one
 * map per photo for a PhotoGridAdapter. The grid is shown when there are ids and hidden when the
 * id list is empty. A failed request does nothing.
 */
package com.lanleto.app.apply.travel;

import android.view.View;

import com.lanleto.common.PhotoGridAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanleto.app.apply.leave.LeaveHelper;

final class TravelDetailPhotoCallback extends RequestCallBack<String> {
    private TravelDetailActivity activity;

    TravelDetailPhotoCallback(TravelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // An empty result leaves the grid as it was.
        if (LeaveHelper.isNotEmpty(responseInfo.result)) {
            try {
                JSONObject json = new JSONObject(responseInfo.result);
                JSONArray datalist = json.getJSONArray("datalist");
                // Only the first entry is read; an empty array throws JSONException, which is
                // caught below.
                JSONObject temp = datalist.getJSONObject(0);
                activity.photoIds = temp.getString("photoid");
                activity.photoFormats = temp.getString("format");
                if (LeaveHelper.isNotEmpty(activity.photoIds)) {
                    activity.picGrid.setVisibility(View.VISIBLE);
                    // Ids and formats are paired by index, so "a,b" with "jpg,png" gives two
                    // entries; the format list needs at least as many items as the id list.
                    String[] ids = activity.photoIds.split(",");
                    String[] formats = activity.photoFormats.split(",");
                    ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < ids.length; i++) {
                        HashMap<String, String> photo = new HashMap<String, String>();
                        photo.put("id", ids[i]);
                        photo.put("format", formats[i]);
                        // Each entry also carries the full comma lists next to its own id and
                        // format.
                        photo.put("photoidarr", activity.photoIds);
                        photo.put("formatarr", activity.photoFormats);
                        photoList.add(photo);
                    }
                    activity.picGrid.setAdapter(new PhotoGridAdapter(activity, photoList));
                } else {
                    activity.picGrid.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the grid keeps its earlier state.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
