/*
 * Shows a full-screen, non-cancelable dialog with a progress bar while it downloads the update
 * archive named by the "address" extra into the app's files directory. When the download ends, it
 * extracts the archive into UpgradeUtil's bundle directory, stores the "version_code" extra as the
 * installed version, and broadcasts "js_framework_reload". The progress bar's end and error
 * animation callbacks close the dialog and finish the activity. The file paths come from
 * UpgradeUtil's static context, so a version check must run in the same process before this
 * activity starts. The ActivityInfo calls in each lifecycle method report that stage to the
 * instrumentation agent.
 */
package tesla.lanrelor.com.teslapatch.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.panwrona.downloadprogressbar.library.DownloadProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import tesla.lanrelor.com.teslapatch.R;
import tesla.lanrelor.com.teslapatch.zip.ArchiverManager;
import tesla.lanrelor.com.teslapatch.zip.IArchiverListener;

@Instrumented
public class UpgradeActivity extends Activity {


    private String TAG ="UpgradeActivity";

    private DownloadProgressBar downloadProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_upgrade);

        View LoadingPage = View.inflate(this, R.layout.dialog_download_layout, null);
        final Dialog LoadingDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        LoadingDialog.setContentView(LoadingPage);

        downloadProgressBar = (DownloadProgressBar) LoadingPage.findViewById(R.id.download_progress_view);


        // The dialog ignores both touches outside it and the back key, so it closes only through
        // the animation callbacks below.
        LoadingDialog.setCanceledOnTouchOutside(false);
        LoadingDialog.setCancelable(false);
        LoadingDialog.show();
        LoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Manual mode means the bar moves only when setProgress is called from the download
        // callbacks.
        downloadProgressBar.playManualProgressAnimation();      //开启更新进度


        String address = getIntent().getStringExtra("address");  //获取传过来的下载地址
        // Declared final so the nested unarchive listener can store it after extraction.
        final String version_code = getIntent().getStringExtra("version_code");//获取传过来的版本号

        OkHttpUtils.get()
                .url(address)
                .build()
                .execute(new FileCallBack(UpgradeUtil.getContext_file(), UpgradeUtil.getZip()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, e);

                        downloadProgressBar.setErrorResultState();
                        // Both outcomes pick a result state first and then set 100, so the bar
                        // finishes showing either failure or success.
                        downloadProgressBar.setProgress(100);

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        Log.d(TAG, "progress：" + progress * 100 + ":" + total + ":" + id);

                        // Subtracting one keeps the download from reaching 100 on its own: 0.5
                        // gives 49 and 1.0 gives 99, so only onResponse or onError sets 100.
                        downloadProgressBar.setProgress((int) (progress * 100) - 1);


                    }

                    @Override
                    public void onResponse(final File response, int id) {

                        downloadProgressBar.setSuccessResultState();
                        downloadProgressBar.setProgress(100);

                        // Extraction starts only after the file is fully written, which is when
                        // onResponse runs.
                        ArchiverManager.getInstance().doUnArchiver(response.getAbsolutePath(), UpgradeUtil.getContext_url(),"", new IArchiverListener() {
                            @Override
                            public void onStartArchiver() {
                                Log.i(TAG, "onStartArchiver: ");

                            }

                            @Override
                            public void onProgressArchiver(final int current, int total) {
                                Log.i(TAG, "onProgressArchiver: " + current);

                            }

                            @Override
                            public void onEndArchiver() {
                                Log.i(TAG, "onEndArchiver: ");
                                File[] files = new File(UpgradeUtil.getContext_url()).listFiles();
                                Log.w(TAG, files.length + "---files");
                                // The stored value replaces pkg_id as the local version in later
                                // checks, so checkversion stops offering this same version.
                                SharedPreferencesUtil.put("version_code_xxxxxx", version_code);
                                // Sent through LocalBroadcastManager, so only receivers inside
                                // this app that listen for "js_framework_reload" get it.
                                Intent intent = new Intent("js_framework_reload");
                                intent.putExtra("msg", "updateFinish");
                                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);


                            }
                        });

                    }
                });


        downloadProgressBar.setOnProgressUpdateListener(new DownloadProgressBar.OnProgressUpdateListener() {

            @Override
            public void onProgressUpdate(float progress) {

            }

            @Override
            public void onAnimationStarted() {
                Log.d(TAG, "AnimationStarted");
            }

            @Override
            public void onAnimationEnded() {
                Log.d(TAG, "AnimationEnded");


                // The dialog is dismissed before finish() so it is no longer showing when the
                // activity goes away.
                LoadingDialog.dismiss();


                finish();

            }

            @Override
            public void onAnimationSuccess() {
                Log.d(TAG, "AnimationSuccess");
            }

            @Override
            public void onAnimationError() {
                Log.d(TAG, "AnimationError");

                LoadingDialog.dismiss();


                finish();
            }

            @Override
            public void onManualProgressStarted() {

            }

            @Override
            public void onManualProgressEnded() {

            }


        });

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        // Calls super first so the agent is told only after the activity has begun finishing.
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
