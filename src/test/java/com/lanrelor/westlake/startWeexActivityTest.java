/*
 * Checks the application and its launcher. The test application must be communityApplication,
 * which stores version code "1", registers the seven Weex modules named below and initializes the
 * agent. The launcher shows the saved bundle address and script name and version "1.0". Demo opens
 * the "user/login" page while no userInfo is stored and "index" once one is. Debug starts a page
 * only when the script field is non-blank, saving both fields trimmed.
 */
package com.lanrelor.westlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.bridge.WXModuleManager;
import com.welvilio.agent.android.AgentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tesla.ucmed.com.teslaui.Activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class startWeexActivityTest {

    @Test
    public void theApplicationStartsTheShell() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof communityApplication);
        // The preference key is used exactly as written.
        assertEquals("1", SharedPreferencesUtil.get("version_code_xxxxxx"));
        for (String module : new String[]{"TelecomUtil", "CommonUtil", "contacts", "bluetooth", "tsl-webview", "upgrade", "BRAgent"}) {
            // The module name is the message, so a failure says which module is missing.
            assertTrue(module, WXModuleManager.hasModule(module));
        }
        assertTrue(AgentConfig.getInstance().isInitialized());
    }

    @Test
    public void launcherShowsTheSavedBundleAndTheVersion() {
        // These are written before the launcher is set up, so its fields show them when it is
        // created.
        SharedPreferencesUtil.put("address", "http://127.0.0.1:18631/");
        SharedPreferencesUtil.put("index_js", "index");
        startWeexActivity launcher = Robolectric.setupActivity(startWeexActivity.class);

        assertEquals("Demo", ((Button) launcher.findViewById(R.id.tu_demo)).getText().toString());
        assertEquals("Debug", ((Button) launcher.findViewById(R.id.tu_debug)).getText().toString());
        assertEquals("http://127.0.0.1:18631/", ((EditText) launcher.findViewById(R.id.bundle_address)).getText().toString());
        assertEquals("index", ((EditText) launcher.findViewById(R.id.bundle_js)).getText().toString());
        assertEquals("1.0", ((TextView) launcher.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void demoOpensTheLoginPageUntilAUserIsStored() {
        startWeexActivity launcher = Robolectric.setupActivity(startWeexActivity.class);

        launcher.findViewById(R.id.tu_demo).performClick();
        // The started intent is taken off the queue, so the second click below is read on its own.
        Intent login = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("user/login", login.getStringExtra("url"));

        // Any stored userInfo, here one with only a userid, switches Demo's target from the login
        // page to "index".
        SharedPreferencesUtil.put("userInfo", "{\"userid\":\"13800000003\"}");
        launcher.findViewById(R.id.tu_demo).performClick();
        assertEquals("index", shadowOf(launcher).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void debugNeedsBothFieldsAndSavesThem() {
        startWeexActivity launcher = Robolectric.setupActivity(startWeexActivity.class);
        EditText address = launcher.findViewById(R.id.bundle_address);
        EditText bundle = launcher.findViewById(R.id.bundle_js);

        address.setText("http://127.0.0.1:18631/");
        // A whitespace-only script name counts as empty, so the click below starts nothing.
        bundle.setText("  ");
        launcher.findViewById(R.id.tu_debug).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // " index " is trimmed to "index", both in the page url and in the saved index_js
        // preference.
        bundle.setText(" index ");
        launcher.findViewById(R.id.tu_debug).performClick();
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals("index", page.getStringExtra("url"));
        assertEquals("http://127.0.0.1:18631/", SharedPreferencesUtil.get("address"));
        assertEquals("index", SharedPreferencesUtil.get("index_js"));
    }
}
