/*
 * Checks the load-more footer of MyPullListViewNew, using a list of two items with no header laid
 * out in a bare activity. A footer click calls the OnFooterRefreshListener only once until
 * setLoadMoreComplete reports the load done. Passing true marks that there is no more data, and
 * later clicks no longer ask.
 */
package com.lanleto.app.myview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPullListViewNewTest {

	/** The footer asks for the next page once per load, and never again once the list says there is no more. */
	@Test
	public void footerLoadsNextPageUntilNoMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyPullListViewNew list = new MyPullListViewNew(activity);
		// A one-element array lets the anonymous listener change the count, which it could not do
		// to a captured local int.
		final int[] loads = { 0 };
		list.setNoHeader();
		list.setOnFooterRefreshListener(new MyPullListViewNew.OnFooterRefreshListener() {
			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(list);
		// Measuring and laying out create the child views, so the footer exists as the last child.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);

		footer.performClick();
		// The second click comes while the first load is still pending and must not ask again.
		footer.performClick();
		assertEquals(1, loads[0]);
		assertEquals("正在加载...", footer.getText().toString());

		list.setLoadMoreComplete(false);
		footer.performClick();
		assertEquals(2, loads[0]);

		list.setLoadMoreComplete(true);
		footer.performClick();
		assertEquals(2, loads[0]);
		assertEquals("没有更多数据了", footer.getText().toString());
	}
}
