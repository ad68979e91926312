/*
 * Handles the loader's two messages: 2 shows the loading dialog, and 0 closes it and plots the
 * results. For each record with both coordinates it adds a TracePosInfo to the activity's
 * tracePositions, then reverses that list. It centres the map on the first point and places either
 * one marker or start, middle and end markers joined by a grey line. It reads responseXml,
 * datalist, aMap and loadingDialog from the activity and writes only tracePositions and
 * loadingDialog.
 */
package com.lanleto.app.sign.visitmap;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.TracePosInfo;
import com.lanleto.custview.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** 处理加载状态与查询结果，在地图上绘制签到点
 */
final class MapMessageHandler extends Handler {
	
	private VisitMapActivity activity;
	
	MapMessageHandler(VisitMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
				activity.loadingDialog.cancel();
			}
			// An empty response is reported as a failed fetch, and a response with no records
			// shows the no-data toast.
			if (LeaveHelper.isEmpty(activity.responseXml)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				if (activity.datalist==null||activity.datalist.size() == 0) {
					activity.showToast(R.string.no_data);
					return;
				}
				for (HashMap<String, String> hashMap : activity.datalist) {
					String lon = hashMap.get("signlongitude");
					String lat = hashMap.get("signlatitude");
					// Records missing either coordinate are skipped; the others must parse as
					// numbers.
					if(LeaveHelper.isEmpty(lon)||LeaveHelper.isEmpty(lat))continue;
					LatLng latLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
					TracePosInfo tracePosInfo = new TracePosInfo();
					tracePosInfo.latLng = latLng;
					tracePosInfo.dataMap = hashMap;
					// Points are appended to the existing list, which the activity empties before
					// each new query.
					activity.tracePositions.add(tracePosInfo);
				}
				//反转位置点顺序
				Collections.reverse(activity.tracePositions);
				
				// After the reversal, index 0 holds the record the service listed last, and it
				// becomes the camera target and the start marker.
				int length = activity.tracePositions.size();
				// Every record lacked coordinates, so nothing is drawn and no toast is shown.
				if(length==0){
					return;
				}
				LatLng latLng = activity.tracePositions.get(0).latLng;
				activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,14)); 
				// A single point gets one green marker and no line.
				if (length == 1) {
					MarkerOptions markerOption = new MarkerOptions();
					markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));//AZURE,BLUE,CYAN,GREEN,MAGENTA,ORANGE,RED,ROSE,VIOLET,YELLOW
					String timeDes = DateFormatUtil.formatTime(activity.tracePositions.get(0).dataMap.get("signtime"));
					activity.aMap.addMarker(markerOption.position(activity.tracePositions.get(0).latLng).anchor(0.5f, 0.5f).title(activity.tracePositions.get(0).dataMap.get("customname")+"  "+timeDes)
							.snippet(activity.tracePositions.get(0).dataMap.get("signaddr")).draggable(true));
					return;
				}
				// The first point is green and labelled as the start, the last is red and labelled
				// as the end, and the rest are orange; three points give green, orange and red.
				for (int i = 0; i < activity.tracePositions.size(); i++) {
					MarkerOptions markerOption = new MarkerOptions();
					String timeDes = DateFormatUtil.formatTime(activity.tracePositions.get(i).dataMap.get("signtime"));
					if(i == 0) {
						adddp(markerOption,i,BitmapDescriptorFactory.HUE_GREEN,"起点 "+activity.tracePositions.get(i).dataMap.get("customname")+"  "+timeDes);
					} else if(i == activity.tracePositions.size()-1) {
						adddp(markerOption,i,BitmapDescriptorFactory.HUE_RED,"终点 "+activity.tracePositions.get(i).dataMap.get("customname")+"  "+timeDes);
					} else {
						adddp(markerOption,i,BitmapDescriptorFactory.HUE_ORANGE,activity.tracePositions.get(i).dataMap.get("customname")+"  "+timeDes);
					}
				}
				
				//绘制轨迹
				List<LatLng> traceLatLngs = new ArrayList<LatLng>();
				for (TracePosInfo tracePosInfo : activity.tracePositions) {
					traceLatLngs.add(tracePosInfo.latLng);
				}
				// The line joins the points in list order with width 9, drawn as geodesic
				// segments.
				PolylineOptions options = new PolylineOptions().width(9).geodesic(true).color(Color.GRAY);
				options.addAll(traceLatLngs);
				activity.aMap.addPolyline(options);
			}
			break;
		case 2:
			// A new dialog is created for each load; case 0 cancels whichever one is current.
			activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Colours the marker and places it at tracePositions[index]. It is titled with desc, with that
	 * record's signaddr as the snippet.
	 */
	private void adddp(MarkerOptions markerOption,int index,float iconKind,String desc){
		markerOption.icon(BitmapDescriptorFactory.defaultMarker(iconKind));//AZURE,BLUE,CYAN,GREEN,MAGENTA,ORANGE,RED,ROSE,VIOLET,YELLOW
		activity.aMap.addMarker(markerOption.position(activity.tracePositions.get(index).latLng).anchor(0.5f, 0.5f).title(desc)
				.snippet(activity.tracePositions.get(index).dataMap.get("signaddr")).draggable(true));
	}
}
