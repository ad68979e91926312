/*
 * Restarts an interrupted download from a row in state 2. It rebuilds the same local path as the
 * first download and rejects paths that resolve outside the per-number folder. It then sets state
 * 1 and passes the same URL, target and flags to the xUtils download.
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
 * 
 * 描述 断点续传的监听
 *
 */
@Instrumented
final class ResumeClickListener implements View.OnClickListener {
	private final NoticeFileModel model;
	private final FileItemHolder holder;
	private NoticeFileAdapter adapter = null;

	ResumeClickListener(NoticeFileAdapter adapter,NoticeFileModel file, FileItemHolder holder) {
		this.adapter = adapter;
		model = file;
		this.holder = holder;
	}

	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ResumeClickListener.class);
		String baseDir = Environment.getExternalStorageDirectory()+"/" + "keysoftnotice" + AppState.getInstance().mobileNo;
		String localPath = baseDir + "/" + model.getFilename();
		// A path that resolves outside baseDir ends the click, leaving the row in state 2 with its
		// 继续 button.
		if (!isInsideDir(new File(baseDir), new File(localPath))) {
			return;
		}
		// 开始下载
		model.setDownstatus(1);
		String downpath = LeaveHelper.buildImageUrl("22", model.getPanoticefileid(),
				AppState.getInstance(), adapter.context);
		HttpUtils http = new HttpUtils();
		// Callback moves the model to state 3 on success and back to state 2 on failure.
		http.download(downpath, localPath, true, true,
				new DownloadCallBack(adapter,model, holder));
		
		// Rebinding here swaps the 继续 button for the progress bar before any progress arrives.
		adapter.notifyDataSetChanged();
	}

	/**
	 * This is the same containment test as in DownloadClickListener: the target's canonical path
	 * has to start with the folder's canonical path plus a separator. An I/O error counts as
	 * outside.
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
