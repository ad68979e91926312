// Stand-in for the APM agent's com.welvilio.agent.android.harvest.crash.CrashTrail: the user's
// taps and selections are kept in memory as a trail (CrashStreamBuffer), which the crash log
// (ThreadInfo) appends to the page in front. Nothing is uploaded.
package com.welvilio.agent.android.harvest.crash;

import android.os.SystemClock;
import android.view.View;

import com.welvilio.agent.android.AgentConfig;

import welvilio.com.welvilio.agent.android.util.CrashStreamBuffer;

public final class CrashTrail {
    private static final CrashTrail instance = new CrashTrail();

    private CrashTrail() {
    }

    public static CrashTrail getInstance() {
        return instance;
    }

    /** The handler is named by itself or by its class. */
    private static String handlerName(Object handler) {
        return handler instanceof Class ? ((Class<?>) handler).getName() : handler.getClass().getName();
    }

    private static String viewName(View view) {
        return view == null ? "-" : view.getClass().getSimpleName() + "#" + view.getId();
    }

    private void record(String kind, String target, Object handler) {
        if (AgentConfig.getInstance().isCrashTrailEnabled()) {
            long time = SystemClock.uptimeMillis() - AgentConfig.getInstance().getStartUptime();
            CrashStreamBuffer.add(time + "#" + kind + "#" + handlerName(handler) + "#" + target);
        }
    }

    public void onClickEventEnter(View view, Object handler) {
        record("click", viewName(view), handler);
    }

    public void onItemClickEnter(View view, int position, Object handler) {
        record("itemClick", viewName(view) + "#" + position, handler);
    }

    public void onItemSelectedEnter(View view, int position, Object handler) {
        record("itemSelected", viewName(view) + "#" + position, handler);
    }

    public void onPageSelectedEnter(int position, Object handler) {
        record("pageSelected", String.valueOf(position), handler);
    }
}
