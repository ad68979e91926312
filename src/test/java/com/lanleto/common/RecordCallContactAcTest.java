/*
 * Runs the phone-contact import screen against contact rows served through RowsProvider and
 * against OfficeServer. Four phone rows are registered under the contacts authority; the screen
 * loads them off the main thread and lists them with a letter header on the first row of each
 * letter and a # header for names that start with no letter. Touching the letter index shows that
 * letter over the list. In choosing mode, taps tick and untick contacts keyed by phone number, and
 * the title button imports the ticked ones: one request each, then a toast and finish. The test
 * then compares the server's customers and the cached customer list before and after the import.
 */
package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.RowsProvider;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class RecordCallContactAcTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    /**
     * Polls up to 200 times at 25 ms (about 5 s), idling the main looper each round so that
     * results posted from background threads land; on timeout it returns silently and leaves the
     * assertions that follow to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Prefixes the letter header and a colon only when the header is visible, so a bare name marks
     * a row that continues its letter group.
     */
    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        TextView alpha = view.findViewById(R.id.alpha);
        return (alpha.getVisibility() == View.VISIBLE ? alpha.getText() + ":" : "")
                + ((TextView) view.findViewById(R.id.name)).getText();
    }

    @Test
    public void listsThePhonesContactsByLetterAndImportsTheChosenOnes() throws Exception {
        OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
        // The phone's contacts: the phones table of com.android.contacts, in sort_key order.
        RowsProvider.serve("com.android.contacts", new String[] {"_id", "display_name", "data1", "sort_key"},
                new Object[] {"1", "李四", "139 0000 0002", "LI 李 SI 四"},
                new Object[] {"2", "刘备", "13900000004", "LIU 刘 BEI 备"},
                new Object[] {"3", "张三", "13900000001", "ZHANG 张 SAN 三"},
                new Object[] {"4", "110", "110", "110"});
        // fromchoose given as the string true puts the screen in choosing mode, where rows tick
        // and the title button reads as import.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCallContactAc.class);
        intent.putExtra("fromchoose", "true");
        RecordCallContactAc activity = Robolectric.buildActivity(RecordCallContactAc.class, intent).setup().get();
        ListView listView = activity.findViewById(R.id.list_view);
        // The contact query runs off the main thread, and the adapter is set only once its result
        // has been posted.
        waitFor(() -> listView.getAdapter() != null);

        assertNotNull(listView.getAdapter());
        // Rows keep sort_key order: the first L row gets the L header and the next L row gets
        // none, while the digits-only entry falls under #.
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("L:李四", row(listView, 0));
        assertEquals("刘备", row(listView, 1));
        assertEquals("Z:张三", row(listView, 2));
        assertEquals("#:110", row(listView, 3));

        // touching Z on the letter index shows Z over the list
        View letters = activity.findViewById(R.id.my_list_view);
        // The y of 26.5/27 of the height is the middle of the last of 27 equal bands, which the
        // index maps to Z.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                letters.getWidth() / 2f, letters.getHeight() * 26.5f / 27, 0));
        assertEquals("Z", activity.overlayView.getText().toString());
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());

        // Each tap toggles that row's phone number in selectedContacts; row 3 is tapped twice and
        // drops out again, leaving two.
        listView.getAdapter().getView(0, null, listView).performClick();
        listView.getAdapter().getView(2, null, listView).performClick();
        listView.getAdapter().getView(3, null, listView).performClick();
        listView.getAdapter().getView(3, null, listView).performClick(); // a second tap unticks
        assertEquals(2, activity.selectedContacts.size());
        assertEquals("张三", activity.selectedContacts.get("13900000001").getAsString("name"));
        // Keys are the phone numbers exactly as served, spaces included, and the import sends the
        // spaced number unchanged.
        assertTrue(activity.selectedContacts.containsKey("139 0000 0002"));
        assertEquals("导入", ((TextView) activity.findViewById(R.id.title_ok)).getText().toString());

        // import: one request per chosen contact; the server saves them at once and the new
        // customers join the cached list
        int cached = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity)).getJSONArray("datalist").size();
        // Records the customer ids held before the import, so the new customers are found as the
        // difference afterwards without relying on map order.
        Set<String> before = new HashSet<String>(OfficeServer.state().customers.keySet());
        activity.findViewById(R.id.title_ok).performClick();
        // The import requests run off the main thread, so waiting on isFinishing covers both the
        // requests and the finish that follows them.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        Set<String> imported = new HashSet<String>();
        // Each new customer is reduced to operator, name and mobile; all of them carry the
        // signed-in operator's id.
        for (Map<String, String> customer : OfficeServer.state().customers.values()) {
            if (!before.contains(customer.get("customid"))) {
                imported.add(customer.get("operid") + " " + customer.get("customname") + " " + customer.get("mobileno"));
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList("1003 李四 139 0000 0002", "1003 张三 13900000001")), imported);
        // The customer list cached in preferences grows by exactly the two imported entries.
        assertEquals(cached + 2, JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity)).getJSONArray("datalist").size());
    }
}
