/*
 * Click handler that opens the system picker for images in external media storage and then closes
 * the given dialog. The pick is started for result with request code 1, so the chosen image comes
 * back to PersonInfoActivity's onActivityResult under that code.
 */
package com.lanleto.app.oper;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 点击从相册选为头像
 */
@Instrumented
final class ImagePickListener implements View.OnClickListener {

	private PersonInfoActivity activity;
	
	private final Dialog dialog;
	
	ImagePickListener(PersonInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ImagePickListener.class);
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
		dialog.dismiss();
	}
	
}
