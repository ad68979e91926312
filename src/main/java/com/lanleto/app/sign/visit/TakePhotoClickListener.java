/*
 * Starts adding a photo on the sign-add screen. Once nine photos are held, it only shows a toast.
 * Otherwise it resets the photo helper's extras and shows a one-item list handled by
 * PhotoDialogClickListener.
 */
package com.lanleto.app.sign.visit;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照按钮点击事件
 */
@Instrumented
final class TakePhotoClickListener implements OnClickListener
{
	VisitSignAddAty activity;
	TakePhotoClickListener(VisitSignAddAty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		CrashTrail.getInstance().onClickEventEnter(v, TakePhotoClickListener.class);
		if (activity.photoFiles.size() >= 9) 
		{
			/** 最多可以提交9张照片 */
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.cmmemo_max_upload_size), Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			Bundle bundle = new Bundle();
			// A fresh empty Bundle replaces any extras left over from an earlier capture.
			activity.photoHelper.extras = bundle;
			List<String> typeList = new ArrayList<String>();
			typeList.add(activity.getString(R.string.take_photo));
			// show() returns the dialog, so outside-touch cancel is set on the dialog that is
			// already shown.
			new AlertDialog.Builder(activity).setItems(typeList.toArray(new String[0]), new PhotoDialogClickListener(this)).show().setCanceledOnTouchOutside(true);//转换成string[]
		}
	}
}
