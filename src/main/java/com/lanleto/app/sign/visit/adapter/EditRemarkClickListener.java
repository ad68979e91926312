/*
 * Opens the screen for editing a sign record's description, passing the current remark, the
 * record's opersignid and the row position. The screen is started for a result with request code
 * 1, so the hosting activity's result handler receives the outcome.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.sign.visit.VisitSignModDescAty;

/**
 * 点击编辑签到描述
 *
 */
@Instrumented
final class EditRemarkClickListener implements View.OnClickListener {
    private final String remark;
    private final String signId;
	private VisitSignAdapter adapter;
    private final int position;

	EditRemarkClickListener(VisitSignAdapter adapter, String remark, String signId, int position) {
		this.adapter = adapter;
        this.remark = remark;
        this.signId = signId;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, EditRemarkClickListener.class);
        Intent intent = new Intent(this.adapter.activity, VisitSignModDescAty.class);
        intent.putExtra("remark", remark);
        intent.putExtra("opersignid", signId);
        // The position is sent as a String rather than an int, so the receiver must read it with
        // getStringExtra.
        intent.putExtra("posindex", String.valueOf(position));
        adapter.activity.startActivityForResult(intent, 1);
    }
}
