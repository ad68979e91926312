/*
 * Handles a tap that slides the activity's top banner out of view upward and opens the system
 * location-source settings screen. The settings screen is started for a result using the
 * activity's requestCode, so the return is delivered back to VisitSignMainAc.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 位置设置点击事件
 *
 */
@Instrumented
final class LocationSettingsClickListener implements View.OnClickListener {
    private VisitSignMainAc activity;

    LocationSettingsClickListener(VisitSignMainAc aty) {
        activity = aty;
    }

    @Override
    public final void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, LocationSettingsClickListener.class);
        RelativeLayout layout = activity.topLayout;
        // Moves the layout by -1 of its own height on the Y axis, i.e. up by exactly its height,
        // with no X movement.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(500);
        // The animation is attached before the view is set to GONE so the slide can run while it
        // is hidden.
        layout.setAnimation(animation);
        activity.topLayout.setVisibility(View.GONE);
        // 设置gps
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, activity.requestCode);
    } 
}
