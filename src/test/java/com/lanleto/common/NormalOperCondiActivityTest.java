/*
 * Drives the operator-condition screen end to end against OfficeServer. A signed-in operator opens
 * it, the test waits for the subordinate spinner to fill from the server, then picks a
 * subordinate, both dates through their date dialogs and a department through the department
 * chooser, and confirms. pickDate opens a dialog by clicking its field, sets the date and
 * confirms, idling the main looper after each click so the dialog exists and its listener has
 * written back before the next step. The server is started once for the class and stopped after
 * it, so any server state changed here is shared across the class.
 */
package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.tree.PerssionDeptAc;
import com.lanleto.bean.Option;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class NormalOperCondiActivityTest {

    /**
     * The screen loads its operator list from the server during setup, so the server must be
     * running before any activity is built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    private static void pickDate(NormalOperCondiActivity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        // Idle so the work posted by the click runs and the dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 shows as 03 and month 11 as 12, both
        // in the field and in the returned extras.
        dialog.updateDate(year, month, day);
        // The positive button fires the date-set listener; the idle that follows lets any posted
        // update reach the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returnsTheChosenDatesOperatorAndDepartment() throws Exception {
        // The spinner is filled with this operator's subordinates, so the operid returned at the
        // end depends on who is signed in.
        OfficeDesks.signIn("1001", "13800000001", "111111"); // 王建国 signed in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalOperCondiActivity.class);
        intent.putExtra("actiontitle", "请假查询");
        NormalOperCondiActivity activity = Robolectric.buildActivity(NormalOperCondiActivity.class, intent).setup().get();
        Spinner opers = activity.findViewById(R.id.opercheckwork_condi_downoper_sel);
        // The operator list arrives from another thread, so this polls up to 500 times at 20 ms
        // (about 10 s), idling the looper each round so the posted adapter gets set; if it never
        // arrives, getCount below throws a NullPointerException.
        for (int i = 0; i < 500 && opers.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // his subordinates, after the "下属人员" prompt
        assertEquals(4, opers.getAdapter().getCount());
        assertEquals("李秀英", ((Option) opers.getAdapter().getItem(1)).getName());

        // Index 1 skips the prompt entry; this operator comes back as operid 1002, and the idle
        // lets the posted selection callback run.
        opers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(activity, R.id.opercheckwork_condi_fromdate_cont, 2024, 2, 5);
        pickDate(activity, R.id.opercheckwork_condi_todate_cont, 2024, 11, 20);
        // The field shows the date with dashes, while the fromdate and todate extras carry the
        // same dates as eight plain digits.
        assertEquals("2024-03-05", ((EditText) activity.findViewById(R.id.opercheckwork_condi_fromdate_cont)).getText().toString());

        activity.findViewById(R.id.chooseperson).performClick();
        // Clicking chooseperson starts the department chooser for a result; the test takes that
        // intent and answers it directly instead of running the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerssionDeptAc.class.getName(), chooser.getComponent().getClassName());
        // receiveResult delivers this reply to onActivityResult for the chooser's request, so the
        // screen shows deptname in the person label and keeps deptid for the result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("deptname", "市场部").putExtra("deptid", "12"));
        assertEquals("市场部", ((TextView) activity.findViewById(R.id.person)).getText().toString());

        // Confirming sets RESULT_OK with the chosen ids and the compact dates, then finishes the
        // screen.
        activity.findViewById(R.id.title_ok).performClick();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1002", result.getStringExtra("operid"));
        assertEquals("12", result.getStringExtra("deptid"));
        assertEquals("20240305", result.getStringExtra("fromdate"));
        assertEquals("20241220", result.getStringExtra("todate"));
    }
}
