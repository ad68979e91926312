package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QryOperAcTest {

    /** The operator condition query's answer, which NormalOperCondiActivity hands on as "data". */
    private static final String DATA = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>"
            + "<errorcode>0</errorcode><errordesc></errordesc><oper>"
            + "<record><id>1002</id><name>李秀英</name></record>"
            + "<record><id>1003</id><name>张 伟</name></record>"
            + "<record><id>1004</id><name>陈静</name></record>"
            + "</oper></response>";

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void filtersAsTheUserTypesAndReturnsTheTappedOperator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QryOperAc.class);
        intent.putExtra("data", DATA);
        QryOperAc activity = Robolectric.buildActivity(QryOperAc.class, intent).setup().get();

        ListView listView = activity.findViewById(R.id.mylistview);
        assertEquals(3, listView.getAdapter().getCount()); // the "下属人员" prompt without an id is dropped
        EditText search = activity.findViewById(R.id.qry_edit);
        search.setText("秀");
        assertEquals(1, listView.getAdapter().getCount());
        search.setText("");
        assertEquals(3, listView.getAdapter().getCount());
        search.setText("伟");
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("张 伟", name(listView, 0));

        listView.getAdapter().getView(0, null, listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1003", shadowOf(activity).getResultIntent().getStringExtra("operid"));
        assertEquals("张伟", shadowOf(activity).getResultIntent().getStringExtra("opername"));
    }

    @Test
    public void closesWithoutData() {
        QryOperAc activity = Robolectric.buildActivity(QryOperAc.class,
                new Intent(RuntimeEnvironment.getApplication(), QryOperAc.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
