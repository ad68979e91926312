/*
 * Checks the single-choice option screen. Options arrive as id/name maps in the list extra and are
 * sorted by pinyin, with a letter header on the first row of each letter and a # header for names
 * that start with no letter. They can be filtered by a pinyin prefix or by a plain substring of
 * the name, and a tapped row is returned with RESULT_OK as its id and name. A second test shows
 * that an option with an empty name still gets a row under #.
 */
package com.lanleto.common.choice.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionChoiceListActivityTest {

    private static HashMap<String, String> option(String id, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", name);
        return map;
    }

    /** The text of a row's view: its letter header (or "" when hidden) and its name. */
    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        TextView catalog = view.findViewById(R.id.catalog);
        // A hidden catalog view adds nothing, so a bare name marks a row that continues the letter
        // group above it.
        String header = catalog.getVisibility() == View.VISIBLE ? catalog.getText() + ":" : "";
        return header + ((TextView) view.findViewById(R.id.companyname)).getText();
    }

    /** The chooser opened with the given options, as its callers hand them in the "list" extra. */
    private static OptionChoiceListActivity open(ArrayList<HashMap<String, String>> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionChoiceListActivity.class);
        intent.putExtra("list", list);
        OptionChoiceListActivity activity = Robolectric.buildActivity(OptionChoiceListActivity.class, intent).setup().get();
        // Idle so that work posted by the screen during creation has run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsByLetterFiltersAndReturnsTheTappedOption() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(option("3", "王五"));
        list.add(option("1", "张三"));
        list.add(option("2", "李四"));
        list.add(option("4", "吴六"));
        list.add(option("5", "8号楼"));
        OptionChoiceListActivity activity = open(list);

        ListView listView = activity.findViewById(R.id.listview);
        ListAdapter adapter = listView.getAdapter();
        // All five options are kept, in the order L, W, W, Z, with the name starting with a digit
        // last under #.
        assertEquals(5, adapter.getCount());
        assertEquals("L:李四", row(listView, 0));
        assertEquals("W:王五", row(listView, 1));
        // Its header is hidden because it shares the letter W with the row above.
        assertEquals("吴六", row(listView, 2));
        assertEquals("Z:张三", row(listView, 3));
        assertEquals("#:8号楼", row(listView, 4));

        // pinyin prefix, then a plain substring of the name
        EditText filter = activity.findViewById(R.id.filter_edit);
        // w matches both names whose pinyin starts with w, though only one of them carries the W
        // header in the full list.
        filter.setText("w");
        assertEquals(2, listView.getAdapter().getCount());
        filter.setText("张");
        assertEquals(1, listView.getAdapter().getCount());
        // As the only row left, the entry starts the filtered list, so its Z header shows.
        assertEquals("Z:张三", row(listView, 0));

        // Position and id are both 0 in the filtered list, while the returned id is the option's
        // own 1, so the result is read from the filtered data and not from the position.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void anOptionWithoutANameIsListedUnderHash() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(option("1", "张三"));
        list.add(option("2", ""));
        OptionChoiceListActivity activity = open(list);

        ListView listView = activity.findViewById(R.id.listview);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Z:张三", row(listView, 0));
        // The empty name has no first letter, so it sorts after the lettered names under #, with
        // nothing after the colon.
        assertEquals("#:", row(listView, 1));
    }
}
