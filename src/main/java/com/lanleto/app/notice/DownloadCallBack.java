/*
 * Tracks one attachment download for a list row: it draws percent progress on the row's round bar,
 * and sets the shared file model to state 3 on success or state 2 on failure. After each outcome
 * it asks the adapter to rebind, so the row shows the matching button.
 */
package com.lanleto.app.notice;

import com.lanleto.app.notice.model.NoticeFileModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 
 * 描述   文件下载的 回调函数
 */
final class DownloadCallBack extends RequestCallBack<File>{
	private final NoticeFileModel model;
	private final FileItemHolder holder;
	private NoticeFileAdapter adapter = null;

	DownloadCallBack(NoticeFileAdapter adapter,NoticeFileModel file ,FileItemHolder h){
		this.adapter = adapter;
		this.model = file;
		this.holder = h;
	}
	@Override
	public void onStart() {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Percent comes from the size stored on the model, not from the total the library reports.
		// For example, 512 of 2048 bytes gives 100*512/2048 = 25. Multiplying by 100 before
		// dividing keeps integer division from flooring the ratio to 0.
		long totalN = Long.parseLong(model.getFilesize());
	    if(current>0 && totalN>0)
	    {
	    	holder.progressBar.setProgress((int) (100L * current / totalN));
	    	
	    }
	    
	}

	@Override
	public void onSuccess(ResponseInfo<File> info) {
		model.setDownstatus(3);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// State 2 makes the row offer "继续", which resumes the download.
		model.setDownstatus(2);
		adapter.notifyDataSetChanged();
	}
}
