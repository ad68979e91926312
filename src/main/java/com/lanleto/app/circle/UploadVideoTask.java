/*
 * Runs on a background thread and posts a recorded video to a circle. It builds form fields: the
 * text as Unicode hex, the group id, the user's login fields, a video flag and the length in
 * seconds. It also makes a thumbnail of the video, scales it and saves it as a jpg in the record
 * directory. Both files are uploaded, and the boolean outcome goes into the activity's sendFlag
 * for UploadVideoResultHandler.
 */
package com.lanleto.app.circle;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.upload.UploadFilePart;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class UploadVideoTask implements Runnable {
	
	final CircleOfWorkCatchVedioActivity activity;
	
	private final String content;
	
	UploadVideoTask(CircleOfWorkCatchVedioActivity activity,String content){
		this.activity = activity;
		this.content = content;
	}
	
	public final void run() {
		try {
			String url = activity.getString(R.string.w_ip)
					+ activity
							.getString(R.string.circle_vedio_img);
			Map<String, String> params = new HashMap<String, String>();
			String unicodeContent = LeaveHelper.toUnicodeHex(content);
			params.put("workcontent", unicodeContent);
			params.put("wcgroupid", activity.groupId);
			params.put("pwd", AppState.getInstance().password);
			params.put("userid", AppState.getInstance().mobileNo);
			params.put("videoflag", "1");
			// duration is in milliseconds and is divided as an integer, so 12750 ms is sent as 12.
			params.put("videotime", (activity.duration / 1000) + "");

			File updateFile = new File(activity.videoPath);
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(activity.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			float hh = 400f;// 这里设置高度为400f
			float ww = 300f;// 这里设置宽度为300f
			bitmap = DateFormatUtil.compressBitmap(bitmap, ww, hh);
			String src = activity.recordDir + "/"
					+ System.currentTimeMillis() + ".jpg";
			File imgFile = LeaveHelper.saveBitmapToFile(bitmap, src);
			UploadFilePart[] fileParts = {
					new UploadFilePart(updateFile.getName(), updateFile,
							"file", "application/octet-stream"),
					new UploadFilePart(imgFile.getName(), imgFile, "file",
							"application/octet-stream") };
			activity.sendFlag = DateFormatUtil
					.postFiles(url, params, fileParts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new UploadVideoResultHandler(this));
	}
}
