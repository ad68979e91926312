package com.lanrelor.westlake;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanleto.PagedScreens;
import com.lanleto.app.apply.leave.LeaveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;
import tesla.ucmed.com.teslaui.Activity.BaseActivity;

/**
 * Starts the program in Robolectric, its host here (README: Start), and prints what it shows. Not a
 * test: its name keeps it out of the test run.
 *
 * The office server's stand-in runs first; Robolectric creates communityApplication from the
 * manifest and opens the launcher, startWeexActivity. Demo opens the login page. What the page's
 * script would do, this does through the Weex stand-in's bridge: TelecomUtil.login as a seeded
 * operator, then TelecomUtil.askLeave, and it prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String PHONE = "13800000003";
    private static final String PASSWORD = "333333";

    @Test
    public void start() throws Exception {
        OfficeServer.start();
        try {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            startWeexActivity launcher = Robolectric.buildActivity(startWeexActivity.class).setup().get();
            ScreenPrinter.print(launcher);

            launcher.findViewById(R.id.tu_demo).performClick();
            Intent pageIntent = shadowOf(launcher).getNextStartedActivity();
            BaseActivity page = Robolectric.buildActivity(BaseActivity.class, pageIntent).setup().get();
            System.out.println("Demo opens " + page.getClass().getName() + " with the page " + pageIntent.getStringExtra("url"));

            PageScript script = new PageScript(page);
            PageScript.Answer success = new PageScript.Answer();
            PageScript.Answer failure = new PageScript.Answer();
            System.out.println("Page script: TelecomUtil.login(" + PHONE + ", ******)");
            script.call("TelecomUtil", "login", PHONE, PASSWORD, "", success, failure);
            PageScript.idleUntil(() -> !success.values.isEmpty() || !failure.values.isEmpty());
            System.out.println(success.values.isEmpty() ? "  failure: " + failure.last() : "  success: " + success.last());

            System.out.println("Page script: TelecomUtil.askLeave()");
            script.call("TelecomUtil", "askLeave");
            Intent leave = shadowOf(page).getNextStartedActivity();
            ScreenPrinter.print(PagedScreens.openLoaded(LeaveListActivity.class, leave, com.lanleto.R.id.listview));
        } finally {
            OfficeServer.stop();
        }
    }
}
