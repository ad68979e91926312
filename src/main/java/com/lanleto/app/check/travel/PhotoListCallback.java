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

/**
 * Fills the photo grid from the first datalist entry's comma-joined photoid and format lists.
 */
final class PhotoListCallback extends RequestCallBack<String> {

    private TravelReplyDetailActivity activity;

    PhotoListCallback(TravelReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> arg0) {
        if (LeaveHelper.isNotEmpty(arg0.result)) {
            try {
                // Only the first entry in datalist is read; an empty array throws JSONException,
                // which is printed and leaves the grid unchanged.
                activity.pendingOperId = new JSONObject(arg0.result).getJSONArray(
                        "datalist").getJSONObject(0).getString("photoid")
                        .toString();
                activity.pendingOperName = new JSONObject(arg0.result).getJSONArray(
                        "datalist").getJSONObject(0).getString("format")
                        .toString();

                if (LeaveHelper.isNotEmpty(activity.pendingOperId)) {
                    activity.picGrid.setVisibility(View.VISIBLE);
                    // The lists pair by index, e.g. "a,b" with "jpg,png" gives two cells a/jpg and
                    // b/png.
                    String temp1Arr[] = activity.pendingOperId.split(",");
                    // formats must hold at least as many items as ids, or temp2Arr[i] throws out
                    // of range.
                    String temp2Arr[] = activity.pendingOperName.split(",");
                    ArrayList<HashMap<String, String>> notesArrayList = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < temp1Arr.length; i++) {
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("id", temp1Arr[i]);
                        hm.put("format", temp2Arr[i]);
                        // Every cell also carries the full lists, so the adapter can reach all
                        // photos from any cell.
                        hm.put("photoidarr", activity.pendingOperId);
                        hm.put("formatarr", activity.pendingOperName);
                        notesArrayList.add(hm);
                    }
                    PhotoGridAdapter adapter = new PhotoGridAdapter(activity,
                            notesArrayList);
                    activity.picGrid.setAdapter(adapter);
                } else {
                    // No photo ids hides the grid.
                    activity.picGrid.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
