// Stand-in for the APM agent's com.welvilio.agent.android.harvest.ActivityInfo: activity and
// fragment lifecycle traces kept in memory. The pages in front are kept as "startUs@name" records
// (microseconds since the agent's start, the page in front last), which the crash log reads through
// getActivities(); phase durations are kept as trace lines. Nothing is uploaded.
package com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import com.welvilio.agent.android.AgentConfig;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityInfo {
    private static final int MAX_TRACES = 100;
    private static final ArrayList<String> activities = new ArrayList<String>();
    private static final HashMap<String, Long> phaseStarts = new HashMap<String, Long>();
    private static final ArrayList<String> traces = new ArrayList<String>();

    private ActivityInfo() {
    }

    private static long sinceStartUs() {
        return (SystemClock.uptimeMillis() - AgentConfig.getInstance().getStartUptime()) * 1000;
    }

    private static void begin(String key) {
        phaseStarts.put(key, SystemClock.uptimeMillis());
    }

    private static void end(String key) {
        Long start = phaseStarts.remove(key);
        if (start != null) {
            addTrace(key + "#" + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }

    private static int indexOf(String name) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            String record = activities.get(i);
            if (record.substring(record.indexOf('@') + 1).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static synchronized void addTrace(String trace) {
        if (traces.size() >= MAX_TRACES) {
            traces.remove(0);
        }
        traces.add(trace);
    }

    public static synchronized void startTraceActivity(String name) {
        begin(name + "#create");
    }

    public static synchronized void endTraceActivity(String name) {
        end(name + "#create");
    }

    public static synchronized void onStartTrace(String name) {
        begin(name + "#start");
    }

    public static synchronized void endStartTrace(String name) {
        end(name + "#start");
    }

    /** The page comes to the front: its record moves last, timed from now. */
    public static synchronized void resumeActivity(String name, String pageName) {
        int index = indexOf(name);
        if (index >= 0) {
            activities.remove(index);
        }
        activities.add(sinceStartUs() + "@" + name);
        begin(pageName + "#resume");
    }

    public static synchronized void endResumeTrace(String name) {
        end(name + "#resume");
    }

    public static synchronized void pauseActivity(String name) {
        addTrace(name + "#pause");
    }

    public static synchronized void stopActivity() {
        addTrace("#stop");
    }

    public static synchronized void finishActivity(String name) {
        int index = indexOf(name);
        if (index >= 0) {
            activities.remove(index);
        }
        addTrace(name + "#finish");
    }

    public static synchronized void startTraceFragment(String name) {
        begin(name + "#fragment");
    }

    public static synchronized void endTraceFragment(String name) {
        end(name + "#fragment");
    }

    /** A copy of the front-page records, oldest first. */
    public static synchronized ArrayList<String> getActivities() {
        return new ArrayList<String>(activities);
    }
}
