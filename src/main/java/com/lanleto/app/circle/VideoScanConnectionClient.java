/*
 * Media scanner client for a newly recorded video. Once connected it scans videoPath. When the
 * scan completes it disconnects, dismisses the progress dialog, and reads the file path and
 * duration back from the media store for the returned uri. It then opens TextContentActivity with
 * the group id under request code 6789.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

final class VideoScanConnectionClient implements
		MediaScannerConnection.MediaScannerConnectionClient {
	
	private CircleOfWorkCatchVedioActivity activity;
	
	VideoScanConnectionClient(CircleOfWorkCatchVedioActivity activity){
		this.activity = activity;
	}

	public final void onScanCompleted(String path, Uri uri) {
		System.out.println("scanner completed");
		activity.scannerConnection.disconnect();
		activity.progressDialog.dismiss();
		String[] projection = { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		// If the query returns no row, videoPath and duration keep their earlier values.
		if (cursor.moveToFirst()) {
			activity.videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			// The media store gives duration in milliseconds; UploadVideoTask later sends it
			// divided down to whole seconds.
			activity.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			System.out.println("duration:" + activity.duration);
		}
		try {
			if (cursor != null && Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception ex) {
		}
		Intent intent = new Intent(activity, TextContentActivity.class);
		intent.putExtra("groupId", activity.groupId);
		activity.startActivityForResult(intent, 6789);
		
	}

	public final void onMediaScannerConnected() {
		activity.scannerConnection.scanFile(activity.videoPath, "video/*");
	}
}
