/*
 * Shows a popup of three entries, each of which opens TaskActivity. The entries differ only in the
 * "type" extra, sent as the string "2", "3" or "4". Each tap is first reported to CrashTrail, then
 * starts the activity from the host Activity and dismisses the popup, leaving the host running.
 * The window wraps its content, takes focus, and closes on a touch outside it.
 */
package com.lanleto.custview.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.R;
import com.lanleto.app.task.TaskActivity;
import com.lanleto.bean.PosInfo;

@SuppressLint("ViewConstructor")
public class TaskRightPopWin extends PopupWindow {

    Activity mContext;
    private View contentView = null;
    private PosInfo posInfo;

    public TaskRightPopWin(final Activity mContext,int type) {
        super(mContext);
        this.mContext = mContext;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_task_ope_pop, null);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popwindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // The non-null background lets taps outside the focusable window reach the popup and
        // dismiss it, together with setOutsideTouchable(true).
        this.setBackgroundDrawable(new BitmapDrawable());

        btn1 = (LinearLayout) contentView.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the tapped view and listener class to CrashTrail before starting the
                // activity.
                CrashTrail.getInstance().onClickEventEnter(v, getClass());
                Intent i=new Intent();
                i.setClass(mContext, TaskActivity.class);
                // The type travels as a String extra, not an int, so TaskActivity has to read it
                // with getStringExtra to see "2".
                i.putExtra("type", "2");
                mContext.startActivity(i);
                dismiss();
            }

        });
        btn2 = (LinearLayout) contentView.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, getClass());
                Intent i=new Intent();
                i.setClass(mContext, TaskActivity.class);
                // Identical to the first entry apart from the type value "3".
                i.putExtra("type", "3");
                mContext.startActivity(i);
                dismiss();
            }
        });

        btn3 = (LinearLayout) contentView.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, getClass());
                Intent i=new Intent();
                i.setClass(mContext, TaskActivity.class);
                // Identical to the first entry apart from the type value "4".
                i.putExtra("type", "4");
                mContext.startActivity(i);
                dismiss();
            }

        });
    }

    private LinearLayout btn1;
    private LinearLayout btn2;
    private LinearLayout btn3;
    private int type;

    public PosInfo getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
    }


}
