package com.ixrerex.lanrelor.bbnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.Call;
import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class BBNetConfigTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    /** The body or the error of one request, waited for on the main looper. */
    static final class Answer extends StringCallback {
        String body;
        Exception error;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
        }

        @Override
        public void onResponse(String response, int id) {
            body = response;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && body == null && error == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void readsConfigurationsAndSendsToTheChosenAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BBNetConfig.init(context);
        BBNetConfig.ReadandRegsiter(context);
        BBNetConfig config = new BBNetConfig();

        BBNetConfig.SwitchConfig("upgrade");
        Answer version = new Answer();
        config.GetByConf("version", version);
        assertEquals("2", JSON.parseObject(version.await().body).getJSONObject("ret_data").getString("Version"));

        BBNetConfig.SwitchConfig("office");
        Answer login = new Answer();
        config.PostbyConf("http_login", login);
        assertEquals("1", JSON.parseObject(login.await().body).getString("errorcode"));

        BBNetConfig.SwitchConfig("none");
        assertNull(BBNetConfig.UsedNetModel);
    }

    @Test
    public void receiverReportsTheNetworkState() {
        final int[] reported = {-2};
        final boolean[] lost = {false};
        BBNetStatusReceiver receiver = new BBNetStatusReceiver() {
            @Override
            public void NetworkType(int networktype) {
                reported[0] = networktype;
            }

            @Override
            public void NoConneted(Context context) {
                lost[0] = true;
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(ConnectivityManager.TYPE_WIFI, reported[0]);

        shadowOf(manager).setActiveNetworkInfo(null);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(true, lost[0]);
    }
}
