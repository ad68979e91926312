/*
 * Opens the full-screen photo viewer when a grid cell is tapped. It passes the tapped position and
 * the comma-separated photo id and format lists as string extras.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.sign.visit.page.VisitSignPhotoCirclesActivity;

// 点击查看详情   
@Instrumented
final class PhotoClickListener implements View.OnClickListener{
	private final int position; 
	private final String photoidarr;
	private final String formatarr; 
	private PhotoGridAdapter adapter;
	PhotoClickListener(PhotoGridAdapter adapter,int position, String photoidarr, String formatarr) {
		this.adapter = adapter;
		this.position = position;
		this.photoidarr = photoidarr;
		this.formatarr = formatarr;
	}
	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PhotoClickListener.class);
		Intent intent = new Intent(); 
		Bundle b = new Bundle();
		// The position travels as a string, and the viewer trims and parses it back to an int.
		// These three keys must match the ones read by VisitSignPhotoCirclesActivity and
		// PhotoPagerAdapter.
		b.putString("index", String.valueOf(position));
		b.putString("photoidarr", photoidarr);
		b.putString("formatarr", formatarr);
		intent.putExtras(b);
		// The adapter's context both names the package for the explicit intent and starts the
		// activity.
		intent.setClass(adapter.context, VisitSignPhotoCirclesActivity.class);
		adapter.context.startActivity(intent);
	}


}
