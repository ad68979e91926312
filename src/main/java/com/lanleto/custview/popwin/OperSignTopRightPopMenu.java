/*
 * Shows a three-entry popup and turns each tap into an activity launch from the host Activity. The
 * caller sets a location (PosInfo) and, optionally, a scene customer id and name through the
 * setters before the popup is shown. Those values are read only when the first entry is tapped.
 * The first entry opens VisitSignAddAty with the location and, when fromScene is set, the scene
 * extras, then closes both the popup and the host Activity. The other two entries open
 * VisitSignListAty with flag 1 (for a result, request code 0) or flag 2.
 */
package com.lanleto.custview.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.sign.visit.VisitSignAddAty;
import com.lanleto.app.sign.visit.VisitSignListAty;
import com.lanleto.bean.PosInfo;

@SuppressLint("ViewConstructor")
public class OperSignTopRightPopMenu extends PopupWindow {

    Activity mContext;
    private View contentView = null;
    PosInfo posInfo;
    /**
     * Decides whether the scene customer id and name go into the sign-in extras; false leaves
     * those keys out of the bundle entirely.
     */
    boolean fromScene = false;
    String sceneCustomId;
    String sceneCustomName;

    public OperSignTopRightPopMenu(final Activity mContext) {
        super(mContext);
        this.mContext = mContext;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.oper_sign_top_right_pop, null);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popwindow弹出窗体可点击
        this.setFocusable(true);

        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // A non-null background lets this focusable, outside-touchable window receive outside
        // taps, so tapping elsewhere dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());

        btn1 = (LinearLayout) contentView.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the tapped view and listener class to CrashTrail before any navigation
                // happens.
                CrashTrail.getInstance().onClickEventEnter(v, getClass());
                {
                    if (posInfo != null && posInfo.getLongitdue() != 0 && posInfo.getLatitude() != 0) {
                        LeaveHelper.isEmpty(posInfo.getPosdesc());
                    }

                    Intent intent = new Intent(mContext, VisitSignAddAty.class);
                    Bundle bundle = new Bundle();
                    // The bundle reads posInfo's longitude, latitude and description here, so
                    // setPosInfo has to have been called before this entry is tapped.
                    bundle.putDouble("longitude", posInfo.getLongitdue());
                    bundle.putDouble("latitude", posInfo.getLatitude());
                    bundle.putString("posdesc", posInfo.getPosdesc());
                    // The scene keys are spelled "sceneCustomid" and "sceneCustomname", and
                    // VisitSignAddAty must read them under exactly those names.
                    if (fromScene) {
                        bundle.putString("sceneCustomid", sceneCustomId);
                        bundle.putString("sceneCustomname", sceneCustomName);
                    }
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);
                    dismiss();
                    // Finishing the host Activity means leaving VisitSignAddAty does not return to
                    // the screen that showed this menu.
                    mContext.finish();
                }

            }

        });
        btn2 = (LinearLayout) contentView.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, getClass());
                Intent intent = new Intent(mContext, VisitSignListAty.class);

                intent.putExtra("flag", 1);
                // Started for a result with request code 0, so the host's onActivityResult gets
                // what the list returns; the popup is dismissed right away rather than waiting for
                // it.
                mContext.startActivityForResult(intent, 0);
                dismiss();
            }
        });

        btn3 = (LinearLayout) contentView.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, getClass());
                Intent intent = new Intent(mContext, VisitSignListAty.class);
                intent.putExtra("flag", 2);
                // Opens the same list screen with flag 2, but without a result and without
                // finishing the host.
                mContext.startActivity(intent);
                dismiss();
            }

        });
    }

    private LinearLayout btn1;
    private LinearLayout btn2;
    private LinearLayout btn3;

    public PosInfo getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
    }

    public boolean isFromScene() {
        return fromScene;
    }

    public void setFromScene(boolean fromScene) {
        this.fromScene = fromScene;
    }

    public String getSceneCustomId() {
        return sceneCustomId;
    }

    public void setSceneCustomId(String sceneCustomId) {
        this.sceneCustomId = sceneCustomId;
    }

    public String getSceneCustomName() {
        return sceneCustomName;
    }

    public void setSceneCustomName(String sceneCustomName) {
        this.sceneCustomName = sceneCustomName;
    }

}
