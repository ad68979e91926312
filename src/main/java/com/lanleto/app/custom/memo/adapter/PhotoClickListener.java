/*
 * Opens MemoPhotoCirclesActivity from a photo grid cell. The memo id, the tapped cell's position
 * as index, the memo's full photo id and format lists, and its content are captured when the cell
 * is bound and put into a Bundle. The activity is started from the grid adapter's context after
 * the click is reported to CrashTrail.
 */
package com.lanleto.app.custom.memo.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;

@Instrumented
final class PhotoClickListener implements View.OnClickListener{

	private final String memoId;
	private final String photoIds;
	private final String formats;
	private final int index;
	private final String content;
	private PhotoGridAdapter adapter;
	
	PhotoClickListener(PhotoGridAdapter adapter, String memoId, int index, String photoIds, String formats, String content){
		this.adapter = adapter;
		this.memoId = memoId;
		this.index = index;
		this.photoIds = photoIds;
		this.formats = formats;
		this.content = content;
	}
	
	@Override
	public final void onClick(View view){
		CrashTrail.getInstance().onClickEventEnter(view, PhotoClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("memoid", this.memoId);
		// The index is sent as a string; for example, the third cell gives "2".
		bundle.putString("index", String.valueOf(this.index));
		bundle.putString("photoidarr", this.photoIds);
		bundle.putString("formatarr", this.formats);
		bundle.putString("content", this.content);
		intent.putExtras(bundle);
		intent.setClass(this.adapter.context, MemoPhotoCirclesActivity.class);
		this.adapter.context.startActivity(intent);
	}
}
