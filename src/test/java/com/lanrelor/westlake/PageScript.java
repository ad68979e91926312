package com.lanrelor.westlake;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a page's script: calls a registered module's @JSMethod by name through the Weex stand-in's
 * bridge, for a page instance on the given context, and keeps what the module answers.
 */
public final class PageScript {
    public final WXSDKInstance instance;

    public PageScript(Context context) {
        this(new WXSDKInstance(context));
    }

    public PageScript(WXSDKInstance instance) {
        this.instance = instance;
    }

    /**
     * Arguments are passed as one JSON array, in order. Returns whatever the module method
     * returns.
     */
    public Object call(String module, String method, Object... args) {
        return WXBridgeManager.getInstance().callModuleMethod(instance.getInstanceId(), module, method,
                new JSONArray(Arrays.asList(args)));
    }

    /** A callback the script passes: every value it is given, in order. */
    public static final class Answer implements JSCallback {
        /**
         * A copy-on-write list lets a callback add from another thread while the test thread
         * reads.
         */
        public final List<Object> values = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object data) {
            values.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Keep-alive calls are recorded the same way as one-shot calls, so both count towards
            // await.
            values.add(data);
        }

        /** Idles the main looper until the callback holds count values (or 10 s pass). */
        public Answer await(int count) throws InterruptedException {
            idleUntil(() -> values.size() >= count);
            return this;
        }

        public Object last() {
            // Returns null when nothing has been answered yet.
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the condition holds, 10 s at most. */
    public static void idleUntil(Condition condition) throws InterruptedException {
        // 500 rounds of 20 ms cap the wait at 10 s. A timeout does not throw, so callers must
        // check the result themselves.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs what the last step posted, even when the condition held from the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
