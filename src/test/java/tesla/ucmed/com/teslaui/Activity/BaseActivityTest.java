/*
 * Tests the Weex page activities in Robolectric. It checks which JS BaseActivity renders, how
 * pages react to the js_framework_reload local broadcast, how WebViewActivity turns a web address
 * into a bundle URL, and how back is handled. setUp writes "login page" as the downloaded
 * user/login.js, and each test picks whether that file is used through the stored version.
 * instanceOf reads each activity's private mInstance by reflection, so a reload shows up as a new
 * instance.
 */
package tesla.ucmed.com.teslaui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import tesla.ucmed.com.teslaui.Pages;
import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.util.Bundle_confing;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Pages.init prepares the framework and returns the application used for intents and
        // broadcasts.
        app = Pages.init();
        // The file goes where Bundle_confing looks for downloaded pages, and its folders are made
        // first.
        File page = new File(Bundle_confing.getContext_url_js("user/login.js"));
        page.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(page)) {
            out.write("login page");
        }
    }

    private static WXSDKInstance instanceOf(BaseWeexActivity activity) {
        return ReflectionHelpers.getField(activity, "mInstance");
    }

    @Test
    public void rendersTheDownloadedPageAndRendersItAgainOnReload() {
        // A stored version equal to the app's own pkg_id marks the downloaded bundle as current,
        // so the file written in setUp is rendered.
        SharedPreferencesUtil.put("version_code_xxxxxx", app.getString(R.string.pkg_id));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("url", "user/login")).setup().get();
        // Rendering is posted to the main looper, so the looper is run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        WXSDKInstance first = instanceOf(activity);
        assertEquals("login page", first.getTemplate());
        // One rendered view is placed in the container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("js_framework_reload"));
        shadowOf(Looper.getMainLooper()).idle();
        WXSDKInstance second = instanceOf(activity);
        // The reload broadcast makes the activity build a new instance and render the same page
        // again.
        assertNotSame(first, second);
        assertEquals("login page", second.getTemplate());
    }

    @Test
    public void theIndexNoLongerReloadsOnceItIsClosed() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = controller.get();
        WXSDKInstance shown = ReflectionHelpers.getField(index, "mInstance");
        // Taken through pause, stop and destroy before the broadcast.
        controller.pause().stop().destroy();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("js_framework_reload"));
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance after the broadcast shows that the closed index ignored it.
        assertSame(shown, ReflectionHelpers.getField(index, "mInstance"));
    }

    @Test
    public void aDownloadedPageOlderThanTheAppGivesWayToThePackagedOne() {
        // Version 0 counts as older than the app, so the downloaded file must not be used.
        SharedPreferencesUtil.put("version_code_xxxxxx", "0");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("url", "user/login")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No template text means the page was not rendered from the downloaded file.
        assertNull(instanceOf(activity).getTemplate());
    }

    @Test
    public void aWebAddressIsRenderedByItsUrl() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1:18631/page")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The page at that address is loaded by its URL with .js added.
        assertEquals("http://127.0.0.1:18631/page.js", instanceOf(activity).getBundleUrl());
    }

    @Test
    public void backGoesToThePageThatRegisteredForIt() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("url", "user/login")).setup().get();
        final boolean[] told = {false};
        // Registers the back callback through the TSLContainer module, as a page would; either way
        // of invoking it counts.
        Pages.call(instanceOf(page), "TSLContainer", "registerBack", new JSCallback() {
            @Override
            public void invoke(Object data) {
                told[0] = true;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                told[0] = true;
            }
        });

        // Back goes to the registered callback, and the page stays open.
        page.onBackPressed();
        assertTrue(told[0]);
        assertFalse(page.isFinishing());
    }

    @Test
    public void backClosesAPageButNotANoBackPage() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("url", "user/login")).setup().get();
        // With nothing registered, back closes an ordinary page.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        NoBackBaseActivity noBack = Robolectric.buildActivity(NoBackBaseActivity.class,
                new Intent(app, NoBackBaseActivity.class).putExtra("url", "user/login")).setup().get();
        // The no-back page gets a real back key press and release, and still stays open.
        noBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        noBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(noBack.isFinishing());
    }
}
