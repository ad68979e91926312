/*
 * Opens the visit sign list in two modes through PagedScreens.openLoaded, which returns once the
 * given list view has loaded. With flag 2 the screen shows the details title and the operator's
 * signs without a sign-out control. With flag 1 a not-yet-signed-out sign offers sign-out. In the
 * sign-out case the photo prompt is answered no, and a described location is supplied through
 * OfficeDesks. The test then waits until the server has the sign-out latitude and the sending
 * thread has ended.
 */
package com.lanleto.app.sign.visit;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;
import com.lanleto.utils.MyPermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class VisitSignListAtyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Test
    public void showsTheServersVisitSignsOfTheSignedInOperator() throws Exception {
        OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
        // as OperSignTopRightPopMenu opens the details list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitSignListAty.class).putExtra("flag", 2);
        VisitSignListAty activity = PagedScreens.openLoaded(VisitSignListAty.class, intent, R.id.list);
        ListView list = activity.findViewById(R.id.list);
        assertEquals("详情", ((TextView) activity.findViewById(R.id.title_bean)).getText().toString());
        assertEquals(2, list.getAdapter().getCount()); // his two signs
        // Row 0 is the newest sign. Its status line joins the address, the time in brackets and
        // the sign type.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("孙丽华", ((TextView) newest.findViewById(R.id.vname)).getText().toString());
        assertEquals("宁波海港物流", ((TextView) newest.findViewById(R.id.vcompany)).getText().toString());
        assertEquals("2024-03-12", ((TextView) newest.findViewById(R.id.sign_time)).getText().toString());
        assertEquals("宁波市北仑区明州路188号 (14:15) | 签到[本人签到]",
                ((TextView) newest.findViewById(R.id.up_status_msg)).getText().toString());
        // In details mode the sign-out control is hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.sign_down).getVisibility());
    }

    /** Signing out of a visit without a photo: the device's place goes to the server, and the thread that sent it ends. */
    @Test
    public void signsOutOfAVisitWhereTheDeviceIs() throws Exception {
        OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
        // Location permissions are granted before opening, so the sign-out can read the device's
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitSignListAty.class).putExtra("flag", 1);
        VisitSignListAty activity = PagedScreens.openLoaded(VisitSignListAty.class, intent, R.id.list);
        ListView list = activity.findViewById(R.id.list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.sign_down).performClick(); // 9001, not signed out yet
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 否: no photo
        OfficeDesks.describedFix(30.2783, 120.1353, "杭州市西湖区文三路90号");
        // The wait requires both the success toast and the end of the sign-out thread, so the
        // stored latitude is read only after the thread has finished.
        assertTrue(await(() -> "签退成功".equals(ShadowToast.getTextOfLatestToast()) && !OfficeDesks.running("SignOutLocationThread")));
        assertEquals("30.2783", OfficeServer.state().visitSigns.get("9001").get("signoutlatitude"));
    }
}
