/*
 * Receives the outcome of the avatar upload request made through xUtils. On failure it closes the
 * loading dialog and shows a toast. On success it shows the uploaded bitmap and closes the dialog.
 * It then removes the cached copy of the current avatar, along with the local original and cropped
 * image files.
 */
package com.lanleto.app.oper;

import android.graphics.Bitmap;

import com.lanleto.AppState;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class UploadCallback extends RequestCallBack<String> {
	
	private PersonInfoActivity activity;
	
	private final Bitmap bitmap;
	
	UploadCallback(PersonInfoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.loadingDialog.dismiss();
		activity.showToast("上传失败");
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		// 删除缓存图标
		File cacheDir = DateFormatUtil
				.toFile(AppState.getCurrentTag()
						+ "/tempdown");
		// 根据链接取图片文件名
		String fileName = LeaveHelper.buildImageUrl(
				"6", AppState.getInstance().operId,
				AppState.getInstance(), activity);
		// The cached file is named by the MD5 of the avatar URL built for the current operator,
		// plus .jpg, inside the tempdown folder of the current tag.
		String filePath = cacheDir.getAbsolutePath()
				+ File.separator
				+ DateFormatUtil.md5(fileName)
				+ ".jpg";
		File cacheIcon = new File(filePath);
		if (cacheIcon.exists()) {
			cacheIcon.delete();
		}
		activity.userIcon.setImageBitmap(bitmap);
		activity.loadingDialog.dismiss();
		// 删除目录下的剪切图像
		activity.userFaceCropFile.delete();
		// 删除目录下的用户原图像
		activity.userFaceFile.delete();
	}

	
}
