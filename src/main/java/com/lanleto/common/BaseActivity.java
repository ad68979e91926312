/*
 * Base activity that wraps each lifecycle callback in ActivityInfo trace calls, records the screen
 * size in pixels during onCreate, and offers showToast helpers that post their work to the UI
 * thread. Subclasses inherit mScreenWidth and mScreenHeight, which hold 0 until onCreate has read
 * the display.
 */
package com.lanleto.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
public class BaseActivity extends Activity {
    public boolean processingFlag = false;
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket both super.onCreate and the display read, so the
        // traced span covers both.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The values come from the default display in pixels, so a 1080 by 1920 screen gives
        // mScreenWidth 1080 and mScreenHeight 1920.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    public void showToast(String msg) {
        // Null or empty text returns early, so no blank toast is queued.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting through runOnUiThread lets worker threads call this; on the UI thread the
        // runnable runs at once.
        runOnUiThread(new ShowToastTextRunnable(this, msg));
    }

    /**
     * 弹出提示
     */
    public void showToast(int stringId) {
        // Unlike the String overload, the resource id is passed on without any check.
        runOnUiThread(new ShowToastResRunnable(this, stringId));
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish, while pause and resume are reported before their super
        // calls.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The class name is passed as both arguments; resume is reported before super.onResume and
        // its trace ended after it.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // Start tracing uses the simple class name, while the other callbacks pass the full name.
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
