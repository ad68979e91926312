/*
 * Click handler in MapShowAc that builds a CustomAlertDialog asking whether to start navigation.
 * Its cancel button has no listener, and its confirm button is handled by NavigateConfirmListener
 * for the same marker.
 */
package com.lanleto.app.custom.person;

import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.custview.CustomAlertDialog;

@Instrumented
final class NavigationPromptListener implements View.OnClickListener {
    /**
     * Package-visible so NavigateConfirmListener can call navigateToPoint through this listener.
     */
    MapShowAc activity;
    private final Marker marker;

    NavigationPromptListener(MapShowAc activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, NavigationPromptListener.class);
        CustomAlertDialog dialog = new CustomAlertDialog(this.activity);
        dialog.setMessage("开启导航？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new NavigateConfirmListener(this, this.marker));
    }
}
