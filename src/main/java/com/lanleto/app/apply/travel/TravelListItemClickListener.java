/*
 * Opens TravelDetailActivity for a tapped row, passing that row's travelapplyid in the intent
 * extras; CrashTrail records the click before the intent is built.
 */
package com.lanleto.app.apply.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class TravelListItemClickListener implements AdapterView.OnItemClickListener {
    private TravelListActivity activity;

    TravelListItemClickListener(TravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter( view, position, TravelListItemClickListener.class);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The id is looked up by adapter position, so datalist must be in the same order as the
        // rows shown.
        bundle.putString("travelapplyid", activity.datalist.get(position).get("travelapplyid"));
        intent.putExtras(bundle);
        intent.setClass(activity, TravelDetailActivity.class);
        activity.startActivity(intent);
    }
}
