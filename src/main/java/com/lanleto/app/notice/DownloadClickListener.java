/*
 * Starts a first download when a row's 下载 button is tapped. It builds a local path under an
 * external-storage folder named with the current mobile number, and drops any path that resolves
 * outside that folder. It then marks the model as downloading (state 1) and starts the xUtils
 * download with a DownloadCallBack. Last, it rebinds the list so the progress bar replaces the
 * button.
 */
package com.lanleto.app.notice;

import android.os.Environment;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.notice.model.NoticeFileModel;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;

/**
 * 描述   下载文件的监听器
 *
 */
@Instrumented
final class DownloadClickListener implements View.OnClickListener {
	private final NoticeFileModel model;
	private final FileItemHolder holder;
	private NoticeFileAdapter adapter ;

	DownloadClickListener(NoticeFileAdapter adapter,NoticeFileModel file, FileItemHolder holder) {
		this.adapter = adapter;
		model = file;
		this.holder = holder;
	}

	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, DownloadClickListener.class);
		String baseDir = Environment.getExternalStorageDirectory()+"/" + "keysoftnotice" + AppState.getInstance().mobileNo;
		String localPath = baseDir + "/" + model.getFilename();
		// A file name such as ../x resolves outside baseDir, so the click returns at once and the
		// model stays in state 0.
		if (!isInsideDir(new File(baseDir), new File(localPath))) {
			return;
		}
		// 开始下载
		model.setDownstatus(1);
		String downpath = LeaveHelper.buildImageUrl("22", model.getPanoticefileid(),
				AppState.getInstance(), adapter.context);
		HttpUtils http = new HttpUtils();
		http.download(downpath, localPath, true, true,
				new DownloadCallBack(adapter,model, holder));
		// Rebinding right after setting state 1 shows the progress bar before the first progress
		// callback arrives.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both paths are made canonical first. The separator is appended so that a sibling folder such
	 * as baseDirX does not pass the prefix test. An I/O error while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
