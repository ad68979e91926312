/*
 * Click handler for one grid photo that opens VisitSignPhotoCirclesActivity at the tapped photo.
 * It carries the position and the full comma-separated id and format lists, so the activity
 * receives the whole set rather than a single photo.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.sign.visit.page.VisitSignPhotoCirclesActivity;

@Instrumented
final class PhotoClickListener implements View.OnClickListener {

	private PhotoGridAdapter owner;
	private final int index;
	private final String photoIds;
	private final String formats;

	PhotoClickListener(PhotoGridAdapter owner, int index, String photoIds,
			String formats) {
		this.owner = owner;
		this.index = index;
		this.photoIds = photoIds;
		this.formats = formats;
	}

	@Override
	public final void onClick(View view) {
	    // Reports the click to CrashTrail before building the intent.
	    CrashTrail.getInstance().onClickEventEnter(view,PhotoClickListener.class);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// All three extras are stored as strings, the index included, so the receiver reads them
		// with getString.
		bundle.putString("index", String.valueOf(index));
		bundle.putString("photoidarr", this.photoIds);
		bundle.putString("formatarr", this.formats);
		intent.putExtras(bundle);
		// The activity is started from the owning adapter's context.
		intent.setClass(owner.context, VisitSignPhotoCirclesActivity.class);
		owner.context.startActivity(intent);
	}

}
