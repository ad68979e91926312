/*
 * Opens a downloaded attachment when the 打开 button is tapped. Extensions found in the adapter's
 * image map go to ImageShowAc with the file path. Everything else goes out as an ACTION_VIEW
 * intent, whose MIME type comes from the extension.
 */
package com.lanleto.app.notice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.ImageShowAc;
import com.lanleto.utils.MyPermission;

import java.io.File;

/**
 * 
 * 描述  打开文件
 * 
 *
 */
@Instrumented
final class OpenFileClickListener implements View.OnClickListener {
	private final File file;
	private NoticeFileAdapter adapter = null;

	OpenFileClickListener(NoticeFileAdapter adapter,File realFile) {
		this.adapter = adapter;
		file = realFile;
	}

	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, OpenFileClickListener.class);
		// 图片在应用内查看，其他文件交给外部应用打开
		String ext = LeaveHelper.getFileExtension(file.getName());

		// This is the same exact-key test the adapter uses to choose the image icon, so rows with
		// the image icon open in the app.
		if (adapter.imageExts.containsKey(ext)) {

			Intent intent = new Intent();
			intent.setClass(adapter.context, ImageShowAc.class);
			intent.putExtra("path",file.getPath());
			((Activity) adapter.context).startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A plain file URI is used below Android M.
			Uri uri=Uri.fromFile(file);
			// From Android M up, the file is shared as a content URI from the app's FileProvider,
			// and the receiving app is granted read access to it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				uri = FileProvider.getUriForFile(adapter.context, MyPermission.getFileProviderName(adapter.context), file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			// Non-image files are offered with the MIME type matching their extension.
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			intent.setDataAndType(uri, mime != null ? mime : "*/*");
			try {
				((Activity) adapter.context).startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no app can open this file
			}
		}

	}
}
