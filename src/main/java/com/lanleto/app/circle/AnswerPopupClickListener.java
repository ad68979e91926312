/*
 * Opens an answer popup for one circle item when a button inside that item is clicked. The
 * listener keeps the adapter and the item's list position, reads the answer info id and the anchor
 * view from tags on the clicked view, and shows the popup as a drop-down under that anchor.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class AnswerPopupClickListener implements View.OnClickListener {
    private CircleOfWorkAdapter adapter;
    private final int position;

    AnswerPopupClickListener(CircleOfWorkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, AnswerPopupClickListener.class);
        String infoId = String.valueOf(view.getTag(R.id.task_answer_pop_btn));
        // The adapter's context must be an Activity, or this cast throws ClassCastException. The
        // stored position must still index adapter.items when the click happens.
        AnswerPopupWindow popupWindow = new AnswerPopupWindow((Activity) adapter.context, adapter.items.get(position).getWcworkinfoid(), infoId);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) adapter.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (!popupWindow.isShowing())
            popupWindow.showAsDropDown((View) view.getTag(R.id.circle_answer_position));
    }
}
