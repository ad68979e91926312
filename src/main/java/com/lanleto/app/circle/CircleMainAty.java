/*
 * Shows the circle main layout once the location and audio permission set is held, asking for it
 * first when any is missing, and reports each lifecycle step to ActivityInfo tracing. onCreate
 * either requests permissions with code 18 or sets the content directly.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Window;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.MyPermission;

@Instrumented
public class CircleMainAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so it comes ahead of both
        // branches.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyPermission.islacksOfPermissions(this, MyPermission.SYS_PERMISSIONS_WITHLOCATION_AUDIO)) {
            ActivityCompat.requestPermissions(this, MyPermission.SYS_PERMISSIONS_WITHLOCATION_AUDIO, 18);
        } else {
            setupContentView();
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void setupContentView() {
        setContentView(R.layout.circle_main_act);
        CustStatusBarSet.setStatusBar(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The layout is set for request code 18 whatever grantResults holds; any other code closes
        // the activity.
        if (requestCode == 18) {
            setupContentView();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume trace starts before super.onResume and ends after it, so it covers the
        // framework's resume work; onStart brackets super.onStart the same way.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
