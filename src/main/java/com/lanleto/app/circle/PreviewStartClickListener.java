/*
 * Handles a dialog button that starts the camera preview. It dismisses the dialog and opens the
 * camera only if none is open. It then attaches the camera to the activity's surface holder,
 * starts the preview and applies the camera parameters. An IOException from attaching the display
 * is logged under the "video" tag and the preview is not started.
 */
package com.lanleto.app.circle;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.easemob.util.EMLog;

import java.io.IOException;

final class PreviewStartClickListener implements OnClickListener {
	private CircleOfWorkCatchVedioActivity activity;

	PreviewStartClickListener(CircleOfWorkCatchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.activity.camera == null) {
			this.activity.openCamera();
		}
		try {
			this.activity.camera
					.setPreviewDisplay(this.activity.surfaceHolder);
			this.activity.camera.startPreview();
			// Parameters are applied only after the preview has started.
			this.activity.configureCameraParams();
		} catch (IOException e) {
			EMLog.e("video",
					"start preview fail " + e.getMessage());
		}
	}
}
