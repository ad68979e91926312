/*
 * Downloads the package at the intent's address into UpgradeUtil's download file and unzips it
 * into the context folder through ArchiverManager. Only when the unzip ends does it store
 * version_code and broadcast js_framework_reload with msg updateFinish. It stops itself with its
 * own startId after a download error or a finished unzip.
 */
package tesla.lanrelor.com.teslapatch.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import tesla.lanrelor.com.teslapatch.zip.ArchiverManager;
import tesla.lanrelor.com.teslapatch.zip.IArchiverListener;

/**
 * 后台更新：下载 address 的补丁包并解压到 context bundle 目录，完成后记下版本号并通知页面重新加载，
 * 与 UpgradeActivity 相同，只是不显示进度。
 */
public class UpgradeWaitService extends Service {

    private String TAG = "UpgradeWaitService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String address = intent.getStringExtra("address");
        final String version_code = intent.getStringExtra("version_code");

        OkHttpUtils.get()
                .url(address)
                .build()
                .execute(new FileCallBack(UpgradeUtil.getContext_file(), UpgradeUtil.getZip()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, e);
                        // stopSelf with startId ends the service only if this is its latest start,
                        // so a later overlapping download keeps running.
                        stopSelf(startId);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // ArchiverManager calls these listener methods on the main thread.
                        ArchiverManager.getInstance().doUnArchiver(response.getAbsolutePath(), UpgradeUtil.getContext_url(), "", new IArchiverListener() {
                            @Override
                            public void onStartArchiver() {
                                Log.i(TAG, "onStartArchiver: ");
                            }

                            @Override
                            public void onProgressArchiver(int current, int total) {
                                Log.i(TAG, "onProgressArchiver: " + current);
                            }

                            @Override
                            public void onEndArchiver() {
                                Log.i(TAG, "onEndArchiver: ");
                                // Stored only after every entry is written, so a failed download
                                // or unzip leaves the old version recorded.
                                SharedPreferencesUtil.put("version_code_xxxxxx", version_code);
                                Intent intent = new Intent("js_framework_reload");
                                intent.putExtra("msg", "updateFinish");
                                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                                stopSelf(startId);
                            }
                        });
                    }
                });
        // If the process is killed, the service is not restarted; the download waits for the next
        // start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
