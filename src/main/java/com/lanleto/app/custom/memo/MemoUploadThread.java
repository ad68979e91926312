/*
 * Uploads a new memo off the main thread. run gathers the form text, location and login fields
 * from the activity into params. It stamps a watermark onto each attached photo, rewrites the
 * file, and posts everything through DateFormatUtil.postFiles. The outcome goes to
 * activity.resultHandler as what 1 or what -1 with a message. Afterwards, whether or not the
 * upload worked, location updates are removed and the loading dialog is cancelled.
 */
package com.lanleto.app.custom.memo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.upload.UploadFilePart;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
final class MemoUploadThread extends Thread {
	
	private CustomMemoAddActivity activity;
	
	MemoUploadThread(CustomMemoAddActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Log.i("CustomMemoAddActivity", "upload start");
		try {
			String uploadUrl = activity.getString(R.string.w_ip)
						+ activity.getString(R.string.memo_upload_path);
			Map<String, String> params = new HashMap<String, String>();
			// The free text and the address both go through toUnicodeHex before being sent.
			params.put("content", LeaveHelper.toUnicodeHex(
				activity.contentEdit.getText().toString()));
			params.put("customid", LeaveHelper.trimOrEmpty(activity.customId));
			// typeid is "2" when no customId is set and "1" otherwise.
			params.put("typeid", LeaveHelper.isEmpty(activity.customId)
				? "2" : "1");
			// Keys are fixed by the server: "pwd" carries password and "userid" carries
			// mobileNo.
			params.put("pwd", activity.application.password);
			params.put("userid", activity.application.mobileNo);
			params.put("longitude", String.valueOf(activity.longitude));
			params.put("latitude", String.valueOf(activity.latitude));
			params.put("addr", LeaveHelper.toUnicodeHex(activity.locationDesc));
			params.put("imei", LeaveHelper.getPhoneIdentity(activity));
			List<File> files = activity.getUploadFiles();
			// With no attachments, an empty array is posted.
			UploadFilePart[] fileParts = new UploadFilePart[]{};
			if(files.size() > 0) {
				fileParts = new UploadFilePart[files.size()];
				for(int j=0; j<fileParts.length; j++) {
					Bitmap originBp = BitmapFactoryInstrumentation.decodeFile(files.get(j).getCanonicalPath());
   					String fileName = DateFormatUtil.formatFileName(files.get(j).getName());
					String customName = (activity.customNameView.getText()!=null)? activity.customNameView.getText().toString():"";
					String mark = (activity.markEdit.getText()!=null)? activity.markEdit.getText().toString():"";
					// The watermark text is the formatted file name, the custom name and the mark,
					// joined by single spaces.
					String wordmark = fileName+" "+customName+" "+mark;
   					// 在图片顶部绘制灰底白字的水印
   					Bitmap bitmap = null;
   					if(originBp != null) {
   						int width = originBp.getWidth();
   						// The copy keeps the original size in ARGB_8888 so the text can be drawn
   						// over the photo without changing the decoded source.
   						bitmap = Bitmap.createBitmap(width, originBp.getHeight(), Bitmap.Config.ARGB_8888);
   						Canvas canvas = new Canvas(bitmap);
   						canvas.drawBitmap(originBp, 0.0F, 0.0F, null);
   						new Paint();
   						if(wordmark != null) {
   							Typeface font = Typeface.create("宋体", Typeface.NORMAL);
   							TextPaint textPaint = new TextPaint();
   							textPaint.setColor(Color.WHITE);
   							textPaint.setTypeface(font);
   							textPaint.setTextSize(22.0F);
   							Paint bgPaint = new Paint();
   							bgPaint.setColor(Color.GRAY);
   							bgPaint.setStyle(Paint.Style.FILL);
   							// A gray bar 30 px high spans the full width at the top, and white 22
   							// px text is laid out over it to the image width, wrapping onto
   							// further lines when longer.
   							canvas.drawRect(0.0F, 0.0F, width, 30.0F, bgPaint);
   							new StaticLayout(wordmark, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true)
   									.draw(canvas);
   						}
   						canvas.save(Canvas.ALL_SAVE_FLAG);
   						canvas.restore();
   					}
   					// The watermarked image is saved under the photo's own path, and that file
   					// becomes the "file" part, sent as application/octet-stream.
   					File newFile = LeaveHelper.saveBitmapToFile(bitmap, files.get(j).getPath());;
   					fileParts[j] = new UploadFilePart(
						newFile.getName(), newFile, 
						"file", "application/octet-stream");
   					// Both bitmaps are recycled per photo, so only one decoded pair is held at a
   					// time.
   					if(originBp != null) {
   						originBp.recycle();
   					}
   					if(bitmap != null){
						bitmap.recycle();
					}
				}
			}
			boolean uploadSuccess = DateFormatUtil.postFiles(uploadUrl, params, fileParts);
			Log.i("CustomMemoAddActivity", "upload success");
			if(!uploadSuccess) {
				Message message = new Message();
				message.what = -1;
				message.obj = "上传失败，请稍后再试。";
				activity.resultHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = "上传成功";
				activity.resultHandler.sendMessage(message);
			}
		} catch (Exception e) {
			Log.i("CustomMemoAddActivity", "upload error");
			e.printStackTrace();
			Message message = new Message();
			message.what = -1;
			message.obj = "上传失败，请稍后再试。";
			activity.resultHandler.sendMessage(message);
		} 
		Log.i("CustomMemoAddActivity", "upload end");
   		// This runs after success and failure alike, stopping the activity's location listener and
   		// cancelling the loading dialog if it is still showing.
   		if(activity.locationManager != null) {
   			activity.locationManager.removeUpdates(activity);
		}
		
		if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
	}
}
