/*
 * Opens the map screen for a tapped sign record. It passes the sign-in coordinates and address as
 * the cus* extras and, when they are present, the sign-out ones as the out* extras. The isFromSign
 * extra marks the launch as coming from this list.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.MapShowAc;

import java.util.HashMap;

/**
 * 查看地图
 *
 */
@Instrumented
final class ShowMapClickListener implements View.OnClickListener {
    private final HashMap item;
	private VisitSignAdapter adapter;

    ShowMapClickListener(VisitSignAdapter adapter, HashMap item) {
    	this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ShowMapClickListener.class);
        Intent intent = new Intent();
        // The sign-out longitude is added only when the latitude is non-empty, so a record not yet
        // signed out sends no out coordinates; the address is checked separately.
        if (LeaveHelper.isNotEmpty((String)item.get("signoutlatitude"))) {
            intent.putExtra("outlat", (String) item.get("signoutlatitude"));
            intent.putExtra("outlog", (String) item.get("signoutlongitude"));
        }
        if (LeaveHelper.isNotEmpty((String)item.get("signoutaddr")))
            intent.putExtra("outdes", (String)item.get("signoutaddr"));
        intent.putExtra("isFromSign", "isFromSign");
        // Sign-in values are sent unconditionally, even when they are null.
        intent.putExtra("cusLat", (String) item.get("signlatitude"));
        intent.putExtra("cusLog", (String) item.get("signlongitude"));
        intent.putExtra("cusDes", (String) item.get("signaddr"));
        intent.setClass(adapter.activity, MapShowAc.class);
        adapter.activity.startActivity(intent);
    }
}
