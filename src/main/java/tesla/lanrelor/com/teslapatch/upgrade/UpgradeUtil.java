/*
 * Checks a version endpoint, compares the reported version with the one stored locally, and, if
 * they differ, downloads a zip archive and extracts it into the app's bundle directory.
 * checkversion and checkversionJS store the caller's context in a static field; getZip,
 * getContext_file, getContext_url and downloadFile all read that field, so one of the two checks
 * must run first. checkversion passes the new version to downloadNewFile, which starts a service
 * or UpgradeActivity, or to downloadFile, which runs the download in a dialog. JavaScript callers
 * hear about progress through a JSCallback, and native code through the single static
 * ProgressListener. After extraction the new version is saved under "version_code_xxxxxx" and a
 * "js_framework_reload" broadcast is sent.
 */
package tesla.lanrelor.com.teslapatch.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.panwrona.downloadprogressbar.library.DownloadProgressBar;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.JSCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import tesla.lanrelor.com.teslapatch.R;
import tesla.lanrelor.com.teslapatch.zip.ArchiverManager;
import tesla.lanrelor.com.teslapatch.zip.IArchiverListener;

public class UpgradeUtil {

    private static final String TAG = "update";
    /**
     * Written by each version check and read by the path helpers and downloadFile; only the most
     * recent caller's context is kept.
     */
    private static Context mContext;
    /**
     * Only one listener is kept; setListener replaces any earlier one, and every notification
     * checks for null first.
     */
    private static ProgressListener mlistener;
    /**
     * Read once when the class loads, so the Weex application must already be set by then.
     */
    private static final String version_address = WXEnvironment.getApplication().getString(R.string.upgrade_address);

    /**
     * Each method receives a fixed step label, or a label with the progress appended, for example
     * "download_progress0.5" or "unzip_progress3".
     */
    public interface ProgressListener {
        void checkfinish(String version_code_new, String version_code_local);

        void unziping(String progress);

        void unzip_end(String step);

        void downloading(String progress);

        void download_end(String step);

        void anim_end();
    }

    public static String getZip() {
      // The zip file name is read from resources through the stored context and always ends in
      // ".zip".
      return   zipExt(mContext.getString(R.string.zip_file));
    }

    public static String zipExt(@NonNull String filename){
            // Example: "bundle" becomes "bundle.zip", while "bundle.zip" is returned as given.
            if (!filename.endsWith(".zip")) {
                filename = filename + ".zip";
            }
            return filename;
    }


    public static String getContext_file() {
        return   mContext.getFilesDir().getAbsolutePath();
    }



    public static String getContext_url() {
        // Extraction target: the files directory joined with "/" and the context_bundle_url
        // resource string.
        return "" + mContext.getFilesDir().getAbsolutePath() + "/" + mContext.getString(R.string.context_bundle_url);
    }


    public static void setListener(ProgressListener lis) {
        mlistener = lis;

    }


    /**
     * type 1 starts UpgradeWaitService, type 3 downloads in a dialog through downloadFile, and any
     * other value opens UpgradeActivity; nothing is downloaded when the versions match. A failed
     * request is only logged and the callback is never invoked.
     */
    public static void checkversion(Context context, int type, final JSCallback jsCallback) {

        // Stored before the request so the path helpers can use it once the response arrives.
        mContext = context;
        OkHttpUtils.get()
                .url(version_address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, e);


                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {


                            JSONObject jsonObject = JSON.parseObject(response);


                            if (jsonObject == null) {
                                return;
                            }
                            // A nonzero ret_code means the server refused; the reason is logged
                            // and no callback or listener is notified.
                            if (jsonObject.getIntValue("ret_code") != 0) {

                                Log.w(TAG, jsonObject.getString("ret_info"));
                            } else {
                                JSONObject data = jsonObject.getJSONObject("ret_data");
                                String version_code_new = data.getString("Version");
                                String version_code = "";
                                // With no version stored yet, the local version is the pkg_id
                                // resource; after the first extraction it is the saved version.
                                if (SharedPreferencesUtil.get("version_code_xxxxxx") == null) {
                                    version_code = WXEnvironment.getApplication().getString(R.string.pkg_id);

                                } else {
                                    version_code = SharedPreferencesUtil.get("version_code_xxxxxx").toString();
                                }
                                if (jsCallback != null) {
                                    Map<String,String > res = new HashMap<>();
                                    res.put("version_code",version_code_new);
                                    res.put("version_code_locale",version_code);
                                    // Kept alive because, for type 3, downloadFile goes on to send
                                    // its progress events through the same callback.
                                    jsCallback.invokeAndKeepAlive(res);
                                }

                                if (mlistener != null) {
                                    mlistener.checkfinish(version_code_new, version_code);
                                }
                                // Plain string equality: any difference, including an older server
                                // version, starts a download, for example "1.2" against "1.10".
                                if (!version_code.equals(version_code_new)) {

                                    if(type!=3) {
                                        downloadNewFile(data.getString("downloadurl"), version_code_new, type, jsCallback);
                                    }else {
                                        downloadFile(data.getString("downloadurl"), version_code_new, jsCallback);
                                    }

                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * Passes the server's reply to JavaScript without comparing versions or downloading. Each path
     * invokes the callback at most once, except a null parse result, which returns without
     * invoking it.
     */
    public static void checkversionJS(Context context, final JSCallback jsCallback) {

        mContext = context;
        OkHttpUtils.get()
                .url(version_address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, e);
                        if (jsCallback != null) {
                            // A network failure reaches JavaScript as "error:" followed by the
                            // exception message.
                            jsCallback.invoke("error:"+e.getMessage());
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {


                            JSONObject jsonObject = JSON.parseObject(response);


                            if (jsonObject == null) {
                                return;
                            }
                            if (jsonObject.getIntValue("ret_code") != 0) {

                                Log.w(TAG, jsonObject.getString("ret_info"));
                                if (jsCallback != null) {
                                    // The whole parsed object is sent whatever ret_code is, so the
                                    // JavaScript side must check ret_code itself.
                                    jsCallback.invoke(jsonObject);
                                }
                            } else {
                                if (jsCallback != null) {

                                    jsCallback.invoke(jsonObject);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (jsCallback != null) {

                                // A malformed reply sends only the parser's message text, not an
                                // object.
                                jsCallback.invoke(e.getMessage());
                            }
                        }

                    }
                });

    }



    /**
     * jsCallback is not used here; progress for these paths is reported by the service or
     * activity.
     */
    public static void downloadNewFile(String address, String version_code, int type, final JSCallback jsCallback) {
        if (type == 1) {
            Intent upgradeIntent = new Intent(WXEnvironment.getApplication(), UpgradeWaitService.class);
            upgradeIntent.putExtra("address", address);
            upgradeIntent.putExtra("version_code", version_code);
            WXEnvironment.getApplication().startService(upgradeIntent);
        } else {
            Intent upgradeIntent = new Intent(WXEnvironment.getApplication(), UpgradeActivity.class);
            upgradeIntent.putExtra("address", address);
            upgradeIntent.putExtra("version_code", version_code);
            // Starting an activity from the application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WXEnvironment.getApplication().startActivity(upgradeIntent);
        }
    }

    /**
     * Shows progress in a dialog built on the stored context, which must be able to show windows.
     * Callback events come in the order download_end, unzip_start, unzip_progress and unzip_end,
     * or only download_error. Every event but the last keeps the callback alive.
     */
    public static void downloadFile(String address, String version_code, final JSCallback jsCallback) {

        View LoadingPage = View.inflate(mContext, R.layout.dialog_download_layout, null);
        final Dialog LoadingDialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog_NoActionBar);
        LoadingDialog.setContentView(LoadingPage);
        final DownloadProgressBar downloadProgressBar = (DownloadProgressBar) LoadingPage.findViewById(R.id.download_progress_view);


        LoadingDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog closes only in the animation callbacks at the end of this
        // method.
        LoadingDialog.setCancelable(false);
        LoadingDialog.show();
        LoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadProgressBar.playManualProgressAnimation();

        OkHttpUtils.get()
                .url(address)
                .build()
                .execute(new FileCallBack(getContext_file(),  getZip()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, e);
                        downloadProgressBar.setErrorResultState();
                        downloadProgressBar.setProgress(100);
                        if (jsCallback != null) {
                            // A plain invoke ends the callback, since no further events follow a
                            // failed download.
                            jsCallback.invoke("download_error");
                        }
                        if (mlistener != null) {
                            mlistener.download_end("download_error");
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        Log.d(TAG, "progress：" + progress * 100 + ":" + total + ":" + id);

                        // Same scale as the activity: 0.25 gives 24 and 1.0 gives 99, leaving 100
                        // for the success or error state.
                        downloadProgressBar.setProgress((int) (progress * 100) - 1);
                        if (mlistener != null) {
                            mlistener.downloading("download_progress" + progress);
                        }


                    }

                    @Override
                    public void onResponse(final File response, int id) {

                        if (jsCallback != null) {
                            // Sent before extraction starts, so JavaScript learns the download
                            // finished even if extraction never reports.
                            jsCallback.invokeAndKeepAlive("download_end");
                        }
                        if (mlistener != null) {
                            mlistener.download_end("download_end");
                        }

                        downloadProgressBar.setSuccessResultState();
                        downloadProgressBar.setProgress(100);

                        // The archive written to the files directory is extracted into
                        // getContext_url(), replacing what the next bundle load reads.
                        ArchiverManager.getInstance().doUnArchiver(response.getAbsolutePath(), getContext_url(), "",new IArchiverListener() {
                            @Override
                            public void onStartArchiver() {
                                Log.i(TAG, "onStartArchiver: ");
                                if (jsCallback != null) {
                                    jsCallback.invokeAndKeepAlive("unzip_start");
                                }

                            }

                            @Override
                            public void onProgressArchiver(final int current, int total) {
                                Log.i(TAG, "onProgressArchiver: " + current);

                                if (jsCallback != null) {
                                    jsCallback.invokeAndKeepAlive("unzip_progress" + current);
                                }
                                if (mlistener != null) {
                                    mlistener.unziping("unzip_progress" + current);
                                }

                            }

                            @Override
                            public void onEndArchiver() {
                                Log.i(TAG, "onEndArchiver: ");
                                File[] files = new File(getContext_url()).listFiles();
                                Log.w(TAG, files.length + "---files");
                                // Saving the version only after extraction means a failed download
                                // or extraction leaves the old value, so the next check offers the
                                // update again.
                                SharedPreferencesUtil.put("version_code_xxxxxx", version_code);
                                Intent intent = new Intent("js_framework_reload");
                                intent.putExtra("msg", "updateFinish");
                                // Uses the stored context rather than the dialog, so the broadcast
                                // goes out even if the dialog is already gone.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                                if (jsCallback != null) {
                                    // The final event uses a plain invoke, which ends the
                                    // kept-alive callback.
                                    jsCallback.invoke("unzip_end");

                                }
                                if (mlistener != null) {
                                    mlistener.unzip_end("unzip_end");
                                }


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


                // Listeners hear anim_end after the dialog is gone, on both the end and error
                // animation paths.
                LoadingDialog.dismiss();

                if (mlistener != null) {
                    mlistener.anim_end();
                }

            }

            @Override
            public void onAnimationSuccess() {
                Log.d(TAG, "AnimationSuccess");
            }

            @Override
            public void onAnimationError() {
                Log.d(TAG, "AnimationError");

                LoadingDialog.dismiss();
                if (mlistener != null) {
                    mlistener.anim_end();
                }


            }

            @Override
            public void onManualProgressStarted() {

            }

            @Override
            public void onManualProgressEnded() {

            }


        });


    }


}
