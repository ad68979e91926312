/*
 * Base fragment that reports its lifecycle to ActivityInfo, in the same order as BaseActivity, and
 * reports clicks and item clicks to CrashTrail. initView, setWaitView and setWaitViewGone are
 * empty hooks for subclasses. A subclass overriding onClick or onItemClick keeps the CrashTrail
 * report only if it calls super.
 */
package com.lanleto.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
public class FragmentBean extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // Only records the click; subclasses add their own handling.
        CrashTrail.getInstance().onClickEventEnter(v, this);
    }

    public void showTost(String msg) {
        // The context comes from getActivity, so this needs the fragment to be attached to an
        // activity.
        Toast.makeText(FragmentBean.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view, position, this);
    }

    protected void setWaitView() {
    }

    protected void setWaitViewGone() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Trace calls bracket super.onCreate.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so without an override the fragment has no
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onPause() {
        // Pause is reported before super.onPause, stop after super.onStop.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // Start tracing uses the simple class name, the other callbacks the full one.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
