/*
 * On a row click, stores the position in selectedPosition, reads that row's travelapplyid and
 * opens the reply detail screen with request code 0, so its result returns to the list activity.
 */
package com.lanleto.app.check.travel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ReplyListItemClickListener implements OnItemClickListener {

    private TravelReplyListActivity activity;

    ReplyListItemClickListener(TravelReplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CrashTrail is told of the click first, with the view, the position and the listener
        // class.
        CrashTrail.getInstance().onItemClickEnter(view, position, ReplyListItemClickListener.class);
        activity.selectedPosition = position;
        String applyId = activity.datalist.get(position).get("travelapplyid");
        Intent intent = new Intent();
        intent.setClass(activity,TravelReplyDetailActivity.class);
        intent.putExtra("travelapplyid", applyId);
        activity.startActivityForResult(intent, 0);
    }
}
