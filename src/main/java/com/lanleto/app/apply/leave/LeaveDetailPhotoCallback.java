/*
 * Handles the HTTP response listing a leave's attached photos. The first datalist entry supplies
 * comma-separated photo ids and formats, kept on the activity. These are paired by position into
 * maps that feed a PhotoGridAdapter on the activity's grid. With no ids the grid is hidden. A
 * JSONException is only printed, and a failed request does nothing.
 */
package com.lanleto.app.apply.leave;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lanleto.common.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LeaveDetailPhotoCallback extends RequestCallBack<String> {
	private LeaveDetailActivity activity;

	LeaveDetailPhotoCallback(LeaveDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(responseInfo.result);
				JSONArray array = jsonObject.getJSONArray("datalist");

				// Only the first element of datalist is read, so the array must have at least one
				// entry.
				JSONObject object = array.getJSONObject(0);

				activity.photoIds = object.getString("photoid");
				activity.photoFormats = object.getString("format");
				if (LeaveHelper.isNotEmpty(activity.photoIds)) {
					activity.gridView.setVisibility(View.VISIBLE);
					// Ids and formats are split separately and matched by index, so there must be
					// at least as many formats as ids. For example, "a,b" with "jpg,png" gives two
					// maps: a with jpg and b with png.
					String[] photoidstr = activity.photoIds.split(",");
					String[] formatstr = activity.photoFormats.split(",");
					ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
					for (int m = 0; m < photoidstr.length; m++) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("id", photoidstr[m]);
						hashMap.put("format", formatstr[m]);
						// Each map also carries the full, unsplit id and format strings next to
						// its own pair.
						hashMap.put("photoidarr", activity.photoIds);
						hashMap.put("formatarr", activity.photoFormats);
						lists.add(hashMap);
					}
					activity.gridView.setAdapter(new PhotoGridAdapter(activity,
							lists));
				} else {
					activity.gridView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
