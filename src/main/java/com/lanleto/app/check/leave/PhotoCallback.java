/*
 * Fills the detail screen's photo grid from an HTTP response. The first entry of the JSON
 * "datalist" array supplies comma-separated photo ids and formats. These are stored on the
 * activity and split into one map per photo for a PhotoGridAdapter. When there are no photo ids,
 * the grid is hidden.
 */
package com.lanleto.app.check.leave;

import android.view.View;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.PhotoGridAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhotoCallback extends RequestCallBack<String>{

	private LeaveReplyDetailActivity activity;
	
	PhotoCallback(LeaveReplyDetailActivity activity) { this.activity = activity; }
	
	@Override
	public final void onSuccess(final ResponseInfo<String> info) {
        final String PhotoResponseData = info.result;
        if(LeaveHelper.isNotEmpty(PhotoResponseData)){
        	try {
				final JSONObject PhotoJson = new JSONObject(PhotoResponseData);
				final JSONArray PhotoDataList = PhotoJson.getJSONArray("datalist");
				// Only the first element of datalist is read; a missing key or empty array throws
				// JSONException, which is caught below.
				final JSONObject PhotoMsgJson = PhotoDataList.getJSONObject(0);
				
				activity.photoIds = PhotoMsgJson.getString("photoid");
				activity.photoFormats = PhotoMsgJson.getString("format");
				
				if(LeaveHelper.isNotEmpty(activity.photoIds)) {
					activity.picGrid.setVisibility(View.VISIBLE);
		    		// Ids and formats are paired by index, so "a,b" with "jpg,png" gives two maps:
		    		// (a, jpg) and (b, png).
		    		final String[] photoIdArr = activity.photoIds.split(",");
		    		final String[] formatArr = activity.photoFormats.split(",");
		    		
		    		final ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String,String>>();
		    		for(int i = 0; i < photoIdArr.length; i ++) {
		    			final HashMap<String, String> photoMsg = new HashMap<String, String>();
		    			photoMsg.put("id", photoIdArr[i]);
		    			photoMsg.put("format", formatArr[i]);
		    			// Every map also carries the full comma lists, not just its own entry.
		    			photoMsg.put("photoidarr", activity.photoIds);
		    			photoMsg.put("formatarr", activity.photoFormats);
		    			photoList.add(photoMsg);
		    		}
		    		final PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(activity, photoList);
		    		activity.picGrid.setAdapter(photoGridAdapter);
				} else {
					activity.picGrid.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }	
	}
	
	/**
	 * A failed request changes nothing on screen.
	 */
	@Override
	public final void onFailure(HttpException error, String msg) {
		
	}
}
