/*
 * Click handler for a row's visit button: it logs the click to CrashTrail, then opens
 * VisitSignMainAc with the row's customid and customname through the adapter's context.
 */
package com.lanleto.app.scene;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.sign.visit.VisitSignMainAc;

import java.util.HashMap;

@Instrumented
final class VisitButtonListener implements View.OnClickListener {
	/**
	 * Row map captured at bind time; its values are read only when the button is clicked.
	 */
	private final HashMap item;
	private SceneDetailAdapter adapter;
	
	VisitButtonListener(SceneDetailAdapter adapter,HashMap item) {
		this.adapter=adapter;
		this.item = item;
	}
	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VisitButtonListener.class);
		Intent intent = new Intent();
		// These extra keys match the ones SceneVisitStarter uses, so VisitSignMainAc receives the
		// same extras from both launch paths.
		intent.putExtra("scenecustomid",(String )item.get("customid"));
		intent.putExtra("scenecustomname",(String ) item.get("customname"));
		intent.setClass(adapter.context, VisitSignMainAc.class);
		adapter.context.startActivity(intent);
	}
}
