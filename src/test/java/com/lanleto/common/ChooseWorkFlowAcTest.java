/*
 * Feeds the workflow chooser the raw reply of the local server's workflow call, as the leave
 * screen would. It then checks the two rows listed and the workflow handed back after one is
 * tapped.
 */
package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseWorkFlowAcTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    /** What LeaveAddActivity keeps from http_workflow (m=flowbind, applytype 2) and hands to the chooser. */
    private static String leaveWorkflows() throws Exception {
        // The URL is the app's server address resource followed by the workflow path resource, so
        // the test calls the same endpoint as the app.
        String url = RuntimeEnvironment.getApplication().getString(R.string.w_ip)
                + RuntimeEnvironment.getApplication().getString(R.string.http_workflow);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the form body written
        // below.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            // Operator 1003's credentials go in the form body, URL-encoded as the header declares.
            out.write("userid=13800000003&password=333333&m=flowbind&applytype=2".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole reply is read and returned as UTF-8 text without parsing; the chooser does its
        // own parsing.
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    @Test
    public void listsSeededWorkflowsAndReturnsTheTappedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseWorkFlowAc.class);
        Bundle bundle = new Bundle();
        // The reply goes in the "data" extra exactly as received.
        bundle.putString("data", leaveWorkflows());
        intent.putExtras(bundle);
        ChooseWorkFlowAc activity = Robolectric.buildActivity(ChooseWorkFlowAc.class, intent).setup().get();

        LinearLayout rows = activity.findViewById(R.id.content);
        // Rows are added straight into the content layout, one per workflow, in the order of the
        // reply.
        assertEquals(2, rows.getChildCount());
        assertEquals("请假：部门经理、总经理", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("请假：总经理", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Tapping a row finishes the screen and returns that row's workflow id and name.
        rows.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("workflowid"));
        assertEquals("请假：总经理", shadowOf(activity).getResultIntent().getStringExtra("workflowname"));
    }
}
