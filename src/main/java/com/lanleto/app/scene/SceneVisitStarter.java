/*
 * Runnable that opens VisitSignMainAc for one customer, passing its id and name as scenecustomid
 * and scenecustomname extras and starting it from the host's context.
 */
package com.lanleto.app.scene;

import android.content.Intent;

import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.sign.visit.VisitSignMainAc;

public final class SceneVisitStarter implements Runnable {
	private final String customId;
	private final String customName;
	private DateFormatUtil host;
	public SceneVisitStarter(DateFormatUtil host, final String customId,
			final String customName) {
		this.host = host;
		this.customId = customId;
		this.customName = customName;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("scenecustomid", customId);
		intent.putExtra("scenecustomname", customName);
		// host.context is read when run executes, not in the constructor, so it must be set by
		// then.
		intent.setClass(host.context, VisitSignMainAc.class);
		host.context.startActivity(intent);
	}
}
