/*
 * Click listener for one photo cell in PhotoGridAdapter that opens MemoPhotoCirclesActivity. It
 * stores the memo id, the tapped position, the photo id list, the format list and the content in a
 * Bundle, all as strings, and starts the activity from the adapter's context.
 */
package com.lanleto.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;

@Instrumented
final class PhotoClickListener implements View.OnClickListener {
    
    private final String memoId,idarr,formatarr,content;
    
    private final int index;
    
    private PhotoGridAdapter adapter;

    PhotoClickListener(final PhotoGridAdapter adapter, final String memoId, final int index,
    		String idarr,String formatarr,String content) {
        this.adapter = adapter;
        this.memoId = memoId;
        this.index = index;
        this.idarr = idarr;
        this.formatarr = formatarr;
        this.content = content;
    }

    @Override
    public final void onClick(final View view) {
        // The click is reported to the crash trail before the intent is built.
        CrashTrail.getInstance().onClickEventEnter(view, PhotoClickListener.class);// Welvilio;

    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putString("memoid", this.memoId);
    	// The index is stored as a string, so the receiving screen has to read it with getString
    	// and not getInt; position 3 travels as "3".
    	bundle.putString("index", String.valueOf(this.index));
    	bundle.putString("photoidarr", this.idarr);
    	bundle.putString("formatarr", this.formatarr);
    	bundle.putString("content", this.content);
    	// fromAnt is always the string "true" from this listener.
    	bundle.putString("fromAnt", "true");
    	intent.putExtras(bundle);
    	// The adapter's context both resolves the target class and starts the activity.
    	intent.setClass(adapter.context, MemoPhotoCirclesActivity.class);
    	adapter.context.startActivity(intent);
    }
}
