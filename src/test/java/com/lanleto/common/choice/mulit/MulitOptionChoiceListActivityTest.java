/*
 * Exercises the multi-choice list screen, which takes its options as id/name maps in the list
 * extra, shows them ordered by pinyin, ticks and unticks rows on tap and returns the ticked names
 * joined by commas. One test ticks two rows, one of them through the filter, and confirms; the
 * other opens with no options. The filter works on pinyin, and tapping a filtered row clears the
 * filter while keeping the tick. With an empty list the screen shows the no-data toast and sets no
 * adapter, yet still accepts filter text.
 */
package com.lanleto.common.choice.mulit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MulitOptionChoiceListActivityTest {

    private static HashMap<String, String> option(String id, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", name);
        return map;
    }

    /**
     * Goes through the ListView's item-click path, with the row's position as both position and
     * id, so the screen's item click listener runs; the idle lets any posted update settle.
     */
    private static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void ticksSeveralAlsoThroughTheFilterAndReturnsTheirNames() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(option("1", "张三"));
        list.add(option("2", "李四"));
        list.add(option("3", "王五"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulitOptionChoiceListActivity.class);
        intent.putExtra("list", list);
        MulitOptionChoiceListActivity activity = Robolectric.buildActivity(MulitOptionChoiceListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView listView = activity.findViewById(R.id.custom_choice_listview);
        // The order follows the pinyin initials L, W, Z, not the order in which the options were
        // given.
        assertEquals("李四", name(listView, 0));
        assertEquals("王五", name(listView, 1));
        assertEquals("张三", name(listView, 2));

        tap(listView, 0);
        tap(listView, 1);
        tap(listView, 1); // a second tap unticks
        // a tap on a filtered row ticks it and clears the filter
        EditText filter = activity.findViewById(R.id.filter_edit);
        // With zh only the name whose pinyin starts that way remains, at position 0 of the
        // filtered list.
        filter.setText("zh");
        assertEquals(1, listView.getAdapter().getCount());
        tap(listView, 0);
        // Once the filter is cleared, all three rows are back and the tick made through the filter
        // is kept.
        assertEquals("", filter.getText().toString());
        assertEquals(3, listView.getAdapter().getCount());

        TextView chosen = activity.findViewById(R.id.choicecustomtext);
        // The names appear in the order they were ticked, each followed by a comma, and the
        // unticked row is absent.
        assertEquals("李四,张三,", chosen.getText().toString());
        ((ViewGroup) chosen.getParent()).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String names = shadowOf(activity).getResultIntent().getStringExtra("name");
        // split discards a trailing empty piece, so a trailing comma would not add an element, and
        // the list compares in tick order.
        assertEquals(Arrays.asList("李四", "张三"), Arrays.asList(names.split(",")));
    }

    @Test
    public void anEmptyListSaysSoAndTakesAFilter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulitOptionChoiceListActivity.class);
        intent.putExtra("list", new ArrayList<HashMap<String, String>>());
        MulitOptionChoiceListActivity activity = Robolectric.buildActivity(MulitOptionChoiceListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list raises the no-data toast during setup.
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

        EditText filter = activity.findViewById(R.id.filter_edit);
        filter.setText("zh");
        assertEquals("zh", filter.getText().toString());
        // An empty list gets no adapter, and filtering it does not create one.
        assertNull(((ListView) activity.findViewById(R.id.custom_choice_listview)).getAdapter());
    }
}
