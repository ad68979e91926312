/*
 * Exercises the TelecomUtil module through the Weex bridge, with the OfficeServer running for the
 * whole class. The login helper calls login with two callbacks and waits for either one. A correct
 * password must reach only the success callback with the user JSON. A wrong one must reach only
 * the failure callback with errorcode "2". A second test calls each screen opener on a live page
 * and checks the activity it starts. Once no activity is left, askLeave must start nothing.
 */
package com.lanrelor.westlake.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lanleto.app.apply.leave.LeaveListActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.oper.pwd.PwdModActivity;
import com.lanleto.app.setting.IMSISetActivity;
import com.lanleto.app.setting.NetworkOfficePwdSetActivity;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.app.smsgroup.MassMsgAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanrelor.westlake.PageScript;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.OfficeServer;
import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.util.AppManager;

@RunWith(RobolectricTestRunner.class)
public class TelecomModuleTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    /**
     * Returns {success, failure}. If neither fires within about 10 s, both come back empty.
     */
    private static PageScript.Answer[] login(PageScript page, String phone, String password) throws InterruptedException {
        PageScript.Answer success = new PageScript.Answer();
        PageScript.Answer failure = new PageScript.Answer();
        // Argument order: phone, password, push token, success callback, failure callback.
        page.call("TelecomUtil", "login", phone, password, "push-token", success, failure);
        PageScript.idleUntil(() -> !success.values.isEmpty() || !failure.values.isEmpty());
        return new PageScript.Answer[]{success, failure};
    }

    @Test
    public void loginAnswersThePagesCallbacks() throws Exception {
        PageScript page = new PageScript(RuntimeEnvironment.getApplication());

        PageScript.Answer[] signedIn = login(page, "13800000003", "333333");
        assertEquals("张伟", JSON.parseObject((String) signedIn[0].last()).getString("username"));
        // Exactly one callback may fire; a success must leave failure untouched.
        assertTrue(signedIn[1].values.isEmpty());

        // Same operator, wrong password.
        PageScript.Answer[] refused = login(page, "13800000003", "000000");
        assertTrue(refused[0].values.isEmpty());
        assertEquals("2", JSON.parseObject((String) refused[1].last()).getString("errorcode"));
    }

    @Test
    public void eachOpenerStartsItsScreenOnTheCurrentPage() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("url", "index")).setup();
        BaseActivity current = controller.get();
        PageScript page = new PageScript(current);
        // Pairs each method name with the activity it must start. visitSign and visitingService
        // both open VisitSignMainAc.
        Object[][] openers = {
                {"sendMassMsg", MassMsgAc.class}, {"civilDeptAc", CivilDeptAc.class}, {"askLeave", LeaveListActivity.class},
                {"visitSign", VisitSignMainAc.class}, {"myCustom", CustomListActivity.class},
                {"setNetworkOfficePwd", NetworkOfficePwdSetActivity.class}, {"setIMSI", IMSISetActivity.class},
                {"modPassword", PwdModActivity.class}, {"visitingService", VisitSignMainAc.class}};
        for (Object[] opener : openers) {
            // Robolectric's getNextStartedActivity removes the intent it returns, so each round
            // sees only the intent from its own call.
            page.call("TelecomUtil", (String) opener[0]);
            // The method name is the failure message, so a mismatch names the opener.
            assertEquals((String) opener[0], ((Class<?>) opener[1]).getName(),
                    shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        }

        controller.pause().stop().destroy();
        // Finishes whatever AppManager reports as current until it reports none. The loop ends
        // only once finish makes AppManager stop returning that activity.
        for (Activity left = AppManager.currentActivity(); left != null; left = AppManager.currentActivity()) {
            left.finish();
        }
        page.call("TelecomUtil", "askLeave");
        // With no activity left, the check falls to the application's shadow, where nothing may
        // have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
