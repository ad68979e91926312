/*
 * Click handler that opens LeaveNotifyListAc with a travel notify title and a URL taken from the
 * notify_travel_list string resource.
 */
package com.lanleto.app.apply.travel;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveNotifyListAc;

@Instrumented
final class TravelListNotifyClickListener implements View.OnClickListener {
    private TravelListActivity activity;

    TravelListNotifyClickListener(TravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
      // CrashTrail records the click before the intent is built.
      CrashTrail.getInstance().onClickEventEnter(view, TravelListNotifyClickListener.class);
      Intent intent = new Intent();
        // The title and url extras are the only data passed to LeaveNotifyListAc.
        intent.putExtra("title", "出差申请-知会我的");
        intent.putExtra("url", activity.getString(R.string.notify_travel_list));
        intent.setClass(activity, LeaveNotifyListAc.class);
        activity.startActivity(intent);
    }
}
