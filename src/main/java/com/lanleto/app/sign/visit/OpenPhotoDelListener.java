/*
 * Opens the photo view-and-delete screen for one tapped photo, passing its position and every
 * photo path held by the sign-add screen.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.sign.visit.paged.VisitSignPhotoDelCirclesActivity;

/**
 * 
 * 查看照片跳转 监听事件
 */
@Instrumented
final class OpenPhotoDelListener implements OnClickListener
{
	private final int index;
	private VisitSignAddAty activity;
	OpenPhotoDelListener(VisitSignAddAty activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v)
	{
		CrashTrail.getInstance().onClickEventEnter(v, OpenPhotoDelListener.class);
		StringBuilder builder = new StringBuilder();
		// Joins absolute paths with commas and no trailing comma: files /a.jpg and /b.jpg give
		// "/a.jpg,/b.jpg", and an empty list gives "".
		for (int i = 0; i < this.activity.photoFiles.size(); i++)
		{
			builder.append(this.activity.photoFiles.get(i).getAbsolutePath());
			builder.append(i == this.activity.photoFiles.size() - 1 ? "" : ",");
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Both extras are strings, so the index is converted here and all paths travel as one
		// joined string.
		bundle.putString("index", String.valueOf(this.index));
		bundle.putString("filepath", builder.toString());
		intent.putExtras(bundle);
		intent.setClass(this.activity, VisitSignPhotoDelCirclesActivity.class);
		this.activity.startActivity(intent);
	}
}
