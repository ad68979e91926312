/*
 * Walks the visit sign form from opening to submission against a local office server. The position
 * arrives as extras, and the type spinner is filled from a server answer. The test then picks an
 * already-marked nearby place from the address list, picks a customer and submits. Robolectric
 * does not run the screens this form starts, so their results are handed back with receiveResult.
 * Waiting is done by sleeping 20 ms and idling the main looper, at most 500 times, which is about
 * 10 s.
 */
package com.lanleto.app.sign.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.bean.Option;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class VisitSignAddAtyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Test
    public void submitsTheFilledInVisitSignToTheServer() throws Exception {
        OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the sign photos live there
        // as OperSignTopRightPopMenu opens it with the current position
        Bundle position = new Bundle();
        position.putDouble("longitude", 120.1353); // 15 m from where the seeded sign 9001 was made
        position.putDouble("latitude", 30.2783);
        position.putString("posdesc", "杭州市西湖区文三路100号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitSignAddAty.class).putExtras(position);
        VisitSignAddAty activity = Robolectric.buildActivity(VisitSignAddAty.class, intent).setup().get();
        Spinner types = activity.findViewById(R.id.signtype);
        // The spinner's adapter is set only after the server answers, so the loop polls until it
        // appears or about 10 s have passed.
        for (int i = 0; i < 500 && types.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("杭州市西湖区文三路100号", ((TextView) activity.findViewById(R.id.place)).getText().toString());
        // Item 1 is the type selected later, which is why the stored sign carries signtypeid "1".
        assertEquals("拜访客户", ((Option) types.getAdapter().getItem(1)).getName());
        // The wait ensures the place lookup thread has ended before the place list is opened.
        assertTrue(OfficeDesks.await(() -> !OfficeDesks.running("LocationThread"))); // the thread that looked the place up ended

        activity.findViewById(R.id.place).performClick(); // the place already marked heads the list; he picks it
        Intent places = shadowOf(activity).getNextStartedActivity();
        // The address screen is built from the captured intent, and its result intent is later
        // passed back to the form by hand.
        VisitAddressInfoActivity list = Robolectric.buildActivity(VisitAddressInfoActivity.class, places).setup().get();
        ListView rows = list.findViewById(R.id.loclistView);
        assertTrue(OfficeDesks.await(() -> rows.getAdapter() != null));
        // Row 0 is the marked place about 15 m away. Clicking it and confirming the dialog sets
        // the list screen's result intent.
        View marked = rows.getAdapter().getView(0, null, rows);
        assertEquals("杭州市西湖区文三路90号", ((TextView) marked.findViewById(R.id.addressInfo)).getText().toString());
        marked.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(activity).receiveResult(places, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("杭州市西湖区文三路90号", ((TextView) activity.findViewById(R.id.place)).getText().toString());

        activity.findViewById(R.id.choice).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The customer chooser's answer is supplied directly as customid and customname extras.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("customid", "8002").putExtra("customname", "钱进"));
        assertEquals("钱进", ((TextView) activity.findViewById(R.id.o_name)).getText().toString());
        types.setSelection(1);
        ((EditText) activity.findViewById(R.id.sign_desc)).setText("洽谈合同");
        // The count taken before submitting lets the test check that exactly one sign was added.
        int before = OfficeServer.state().visitSigns.size();
        activity.findViewById(R.id.title_ok).performClick();

        // After OK the form starts the sign list and finishes, so the loop polls for that started
        // intent.
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(VisitSignListAty.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, OfficeServer.state().visitSigns.size());
        Map<String, String> sign = null;
        for (Map<String, String> each : OfficeServer.state().visitSigns.values()) {
            sign = each; // the newest
        }
        assertEquals("1003", sign.get("operid"));
        assertEquals("8002", sign.get("customid"));
        assertEquals("1", sign.get("signtypeid"));
        assertEquals("洽谈合同", sign.get("remark"));
        // The stored address is the marked place picked from the list rather than the posdesc
        // passed in, while the latitude still comes from the incoming extras.
        assertEquals("杭州市西湖区文三路90号", sign.get("signaddr"));
        assertEquals("30.2783", sign.get("signlatitude"));
    }
}
