/*
 * Launcher screen with two ways into BaseActivity. The demo button opens "index" when a "userInfo"
 * entry is stored, and "user/login" otherwise. The debug button takes a server address and a
 * bundle path from two text fields, stores both, and opens that bundle. The Bundle_confing static
 * flags are set before each launch. On create the screen refills the fields from storage, shows
 * the version name, and installs an upgrade listener that only logs.
 */
package com.lanrelor.westlake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.LogLevel;
import com.taobao.weex.utils.WXLogUtils;

import tesla.lanrelor.com.teslapatch.upgrade.UpgradeUtil;
import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.ScreenUtil;

/**
 * Welvilio instrumentation; the ActivityInfo calls in each lifecycle method bracket the super calls
 * to time them.
 */
@Instrumented
public class startWeexActivity extends Activity {
    private Button todemo;
    private Button todebug;
    private EditText address;
    private EditText bundle_js;
    private TextView version;

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
      ActivityInfo.startTraceActivity(getClass().getName());
      super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_start_weex);

      // Sets Weex logging to the most verbose level for the whole process.
      WXEnvironment.sLogLevel=LogLevel.ALL;
      ScreenUtil.init(this);

      this.todemo =(Button)findViewById(R.id.tu_demo);
      // This listener reads address and bundle_js, which are assigned further down in onCreate;
      // clicks arrive only after onCreate returns, so both fields are set by then.
      todemo.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, startWeexActivity.class);
              // Packaged mode: isdebug is false and web_url and web_js are left as they are.
              Bundle_confing.isdebug = false;
              if (SharedPreferencesUtil.contain("userInfo")) {
                  startActivity(new Intent(startWeexActivity.this, BaseActivity.class).putExtra("url", "index"));
              } else {
                  startActivity(new Intent(startWeexActivity.this, BaseActivity.class).putExtra("url", "user/login"));
              }
          }
      });
      this.todebug=(Button)findViewById(R.id.tu_debug);
      todebug.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, startWeexActivity.class);
              Bundle_confing.isdebug = true;
              // In debug mode web_js is always "dist/", whatever the user typed.
              Bundle_confing.web_js="dist/";
              if (!TextUtils.isEmpty(address.getText().toString().trim()) && !TextUtils.isEmpty(bundle_js.getText().toString().trim())) {
                  Bundle_confing.web_url = address.getText().toString();
                  SharedPreferencesUtil.put("address", Bundle_confing.web_url);
                  SharedPreferencesUtil.put("index_js", bundle_js.getText().toString().trim());
                  // The trimmed bundle path is passed as "url", with a fixed immerge colour and an
                  // empty JSON option object.
                  startActivity(new Intent(startWeexActivity.this, BaseActivity.class).putExtra("immergeColor","#4e5472").putExtra("option","{}").putExtra("url", bundle_js.getText().toString().trim()));
              }
          }
      });

      address=(EditText)findViewById(R.id.bundle_address);
      bundle_js=(EditText)findViewById(R.id.bundle_js);
      // String.valueOf turns a missing entry into "null", which is shown as an empty field; a
      // stored literal "null" also shows as empty.
      address.setText(String.valueOf(SharedPreferencesUtil.get("address")).equals("null") ? "" : String.valueOf(SharedPreferencesUtil.get("address")));
      bundle_js.setText(String.valueOf(SharedPreferencesUtil.get("index_js")).equals("null") ? "" : String.valueOf(SharedPreferencesUtil.get("index_js")));


        version=(TextView)findViewById(R.id.version);

        /**获取应用程序的包信息**/
        String pkName=this.getPackageName();
        // Stays empty if the package lookup fails, so the version label is then blank.
        String versionName="";
        try {
            versionName=this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(versionName);

        // Every callback just logs its string through WXLogUtils.d; anim_end does nothing.
        UpgradeUtil.setListener(new UpgradeUtil.ProgressListener() {
            @Override
            public void downloading(String progress) {
                WXLogUtils.d(progress);
            }

            @Override
            public void checkfinish(String version, String version_local) {
                // Logged with no separators, for example version "2.1" and local "2.0" give
                // "version2.1version_local2.0".
                WXLogUtils.d("version" + version + "version_local" + version_local);
            }

            @Override
            public void download_end(String step) {
                WXLogUtils.d(step);
            }

            @Override
            public void unzip_end(String step) {
                WXLogUtils.d(step);
            }

            @Override
            public void unziping(String progress) {
                WXLogUtils.d(progress);
            }

            @Override
            public void anim_end() {

            }
        });

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public void debug(View view){
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish, unlike onPause, where the pause is reported before the
        // super call.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        // onStart traces use getSimpleName, while the other lifecycle calls pass the full class
        // name.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called after super.onStop and, unlike the other trace calls, is given no class name.
        ActivityInfo.stopActivity();
    }

}
