// Stand-in for the APM agent's com.welvilio.agent.android.harvest.Statistics: the member id, user
// info, page times and events that the app reports are kept in memory; nothing is uploaded.
package com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Statistics {
    private static String memberId;
    private static final Map<Object, Object> userInfo = new HashMap<Object, Object>();
    private static final HashMap<String, Long> pageStarts = new HashMap<String, Long>();
    private static final ArrayList<String> events = new ArrayList<String>();

    private Statistics() {
    }

    public static synchronized void onMemberId(String id) {
        memberId = id;
    }

    public static synchronized void setUserInfo(Map info) {
        userInfo.clear();
        userInfo.putAll(info);
    }

    public static synchronized void onPageStart(String pageName, String eventName) {
        pageStarts.put(pageName + "#" + eventName, SystemClock.uptimeMillis());
    }

    public static synchronized void onPageEnd(String pageName, String eventName) {
        Long start = pageStarts.remove(pageName + "#" + eventName);
        if (start != null) {
            events.add("page#" + pageName + "#" + eventName + "#" + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }

    public static synchronized void onEvent(String eventCategory, String eventLabel) {
        events.add("event#" + eventCategory + "#" + eventLabel);
    }

    /** What was recorded, as the agent would report it. */
    public static synchronized String getMemberId() {
        return memberId;
    }

    public static synchronized Map<Object, Object> getUserInfo() {
        return new HashMap<Object, Object>(userInfo);
    }

    public static synchronized ArrayList<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
