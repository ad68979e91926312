/*
 * Checks the operator search screen, fed with the same condition-query answer that the
 * operator-condition screen passes on in its data extra. conditionData signs in, builds the
 * request from AppState and calls the SOAP service directly, so the screen parses real server
 * output. The test types into the search box, watches the list shrink and grow, taps a row and
 * reads the returned operator. A second test opens the screen with no extra at all.
 */
package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class QryOperAcTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    /** The operator condition query's answer for 王建国, which NormalOperCondiActivity hands on as "data". */
    private static String conditionData() {
        // Signing in first matters because buildRequestXml takes the operator from AppState, so
        // the answer lists this operator's subordinates.
        OfficeDesks.signIn("1001", "13800000001", "111111"); // 王建国 signed in
        Context context = RuntimeEnvironment.getApplication();
        // The service URL, namespace and action are each the configured host followed by a path
        // resource, while the method name is passed on its own.
        String ip = context.getString(R.string.w_ip);
        return LeaveHelper.callSoapService(ip + context.getString(R.string.w_url), ip + context.getString(R.string.w_namespace),
                ip + context.getString(R.string.w_soap_action), context.getString(R.string.u_tlcustrelinfocondiqry_method_name),
                LeaveHelper.buildRequestXml(AppState.getInstance(), new HashMap<String, String>()));
    }

    /**
     * Builds a fresh row view for the position and reads its name field, so it checks what the
     * adapter renders rather than the raw data.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void filtersAsTheUserTypesAndReturnsTheTappedOperator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QryOperAc.class);
        intent.putExtra("data", conditionData());
        QryOperAc activity = Robolectric.buildActivity(QryOperAc.class, intent).setup().get();

        ListView listView = activity.findViewById(R.id.mylistview);
        assertEquals(3, listView.getAdapter().getCount()); // the "下属人员" prompt without an id is dropped
        EditText search = activity.findViewById(R.id.qry_edit);
        // Each setText fires the text watcher synchronously, so the count is checked straight
        // after without idling the looper.
        search.setText("秀");
        assertEquals(1, listView.getAdapter().getCount());
        search.setText("");
        assertEquals(3, listView.getAdapter().getCount());
        search.setText("伟");
        assertEquals(1, listView.getAdapter().getCount());
        // The displayed name has a space between its characters that the opername extra returned
        // below does not have.
        assertEquals("张 伟", name(listView, 0));

        // A click on a detached row view only acts if getView set a click listener on the row
        // itself; here that listener sets the result and finishes the screen.
        listView.getAdapter().getView(0, null, listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1003", shadowOf(activity).getResultIntent().getStringExtra("operid"));
        assertEquals("张伟", shadowOf(activity).getResultIntent().getStringExtra("opername"));
    }

    @Test
    public void closesWithoutData() {
        // Without the data extra the screen finishes during setup and shows no list.
        QryOperAc activity = Robolectric.buildActivity(QryOperAc.class,
                new Intent(RuntimeEnvironment.getApplication(), QryOperAc.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
