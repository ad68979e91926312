/*
 * Tests the upgrade module against OfficeServer, a local server started once for the class, whose
 * release version and files the tests read and change. The first test drives checkversion and
 * download from a page, then checks the callback values, the listener steps, the unzipped file and
 * the stored version. The second test makes the server newer than the stored version and checks
 * that checkversion starts UpgradeActivity. It then lets that screen download and unzip, and
 * checks that a second check with equal versions starts nothing. UpgradeUtil keeps one static
 * listener, so each test installs its own Steps before it acts.
 */
package tesla.lanrelor.com.teslapatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.lanrelor.westlake.PageScript;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.OfficeServer;
import tesla.lanrelor.com.teslapatch.upgrade.UpgradeActivity;
import tesla.lanrelor.com.teslapatch.upgrade.UpgradeUtil;

@RunWith(RobolectricTestRunner.class)
public class UpgradeModuleTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    /** Every step the progress listener is told. */
    static final class Steps implements UpgradeUtil.ProgressListener {
        /**
         * Listener callbacks and the test's waits run on different threads, so a copy-on-write
         * list keeps the contains and subList calls from failing mid-update.
         */
        final List<String> steps = new CopyOnWriteArrayList<>();

        /**
         * Recorded as "check new local", the form asserted later as "check 3 2" and "check 3 3".
         */
        public void checkfinish(String version_code_new, String version_code_local) {
            steps.add("check " + version_code_new + " " + version_code_local);
        }

        public void unziping(String step) {
            steps.add(step);
        }

        public void unzip_end(String step) {
            steps.add(step);
        }

        public void downloading(String step) {
            // Stored as a fixed word however many progress calls come and whatever they say, so
            // one contains check covers them all.
            steps.add("downloading");
        }

        public void download_end(String step) {
            steps.add(step);
        }

        public void anim_end() {
            steps.add("anim_end");
        }
    }

    /**
     * Reads, as UTF-8 text, a file the upgrade unzipped under the bundle directory that
     * UpgradeUtil reports.
     */
    private static String bundleFile(String name) throws Exception {
        return new String(Files.readAllBytes(new File(UpgradeUtil.getContext_url(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aPageChecksTheVersionAndDownloadsTheBundle() throws Exception {
        Activity page = Robolectric.setupActivity(Activity.class);
        PageScript script = new PageScript(page);
        Steps steps = new Steps();
        UpgradeUtil.setListener(steps);

        // Read from the server rather than fixed, since the other test raises it.
        String released = OfficeServer.state().release.version;

        PageScript.Answer check = new PageScript.Answer();
        script.call("upgrade", "checkversion", check);
        assertEquals(released, ((JSONObject) check.await(1).last()).getJSONObject("ret_data").getString("Version"));

        PageScript.Answer download = new PageScript.Answer();
        // The bundle URL points at the local server, and the version passed is the one
        // checkversion just returned.
        script.call("upgrade", "download", "http://127.0.0.1:18631/upgrade/bundle.zip", released, download);
        // unzip_end is the listener's last step, so waiting on it waits for the whole download and
        // unzip.
        PageScript.idleUntil(() -> steps.steps.contains("unzip_end"));

        // The page callback gets the steps in order but without anim_end, which only the listener
        // hears.
        assertEquals(List.of("download_end", "unzip_start", "unzip_progress1", "unzip_progress2", "unzip_progress3", "unzip_end"),
                download.values);
        assertTrue(steps.steps.contains("downloading"));
        // The progress dialog's animation ends with the download, before the unzip.
        assertEquals(List.of("download_end", "anim_end", "unzip_progress1", "unzip_progress2", "unzip_progress3", "unzip_end"),
                steps.steps.subList(steps.steps.indexOf("download_end"), steps.steps.size()));
        assertEquals("// user/login 2", bundleFile("user/login.js"));
        // The finished upgrade stores the new version under this key.
        assertEquals(released, SharedPreferencesUtil.get("version_code_xxxxxx"));
    }

    @Test
    public void aNewerVersionOpensTheUpgradeScreen() throws Exception {
        // The server now offers version 3 with a changed index.js, and the app is told it holds
        // version 2.
        OfficeServer.state().release.version = "3";
        OfficeServer.state().release.files.put("index.js", "// index 3");
        SharedPreferencesUtil.put("version_code_xxxxxx", "2");
        Steps steps = new Steps();
        UpgradeUtil.setListener(steps);

        UpgradeUtil.checkversion(RuntimeEnvironment.getApplication(), 2, null);
        PageScript.idleUntil(() -> !steps.steps.isEmpty());
        assertEquals("check 3 2", steps.steps.get(0));
        // Robolectric records each started activity; this takes the one checkversion launched.
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        // Built with the launch intent so the screen gets the same extras checkversion gave it.
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup().get();
        // the screen closes with its progress bar's end, while the unzip may still run: its end stores the version
        PageScript.idleUntil(() -> screen.isFinishing() && "3".equals(SharedPreferencesUtil.get("version_code_xxxxxx")));
        assertEquals("// index 3", bundleFile("index.js"));

        // Up to date: nothing more is downloaded.
        UpgradeUtil.checkversion(RuntimeEnvironment.getApplication(), 2, null);
        PageScript.idleUntil(() -> steps.steps.contains("check 3 3"));
        // The earlier getNextStartedActivity already took the upgrade intent, so null here means
        // this check started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
