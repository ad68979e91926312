/*
 * Tests the department tree PerssionDeptAc, signed in as operator 1001. The tests expand and
 * collapse a node, choose a department, and choose an operator on the people tab, and each choice
 * closes the screen with a result. The helpers load the screen, find a row by its label and list
 * every tree label in order.
 */
package com.lanleto.app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class PerssionDeptAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** Opened as NormalOperCondiActivity opens it, by 王建国 (head of the root department), once both lists are loaded. */
	private static PerssionDeptAc open() throws InterruptedException {
		OfficeDesks.signIn("1001", "13800000001", "111111"); // signs in
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerssionDeptAc.class);
		PerssionDeptAc activity = Robolectric.buildActivity(PerssionDeptAc.class, intent).setup().get();
		// Up to 500 rounds of 20 ms, idling the main looper, until the loading indicator hides;
		// the activity is returned either way.
		for (int i = 0; i < 500 && activity.findViewById(R.id.titleloading).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** The row of the list showing that text in the given view. */
	private static View row(ListView list, int labelId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh with getView, and a missing text ends the test with an
			// AssertionError.
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(labelId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Joins every row's tree label, each followed by a comma, so the string shows where children
	 * were inserted.
	 */
	private static String labels(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.id_treenode_label)).getText()).append(',');
		}
		return sb.toString();
	}

	@Test
	public void expandsTheTreeAndReturnsTheChosenDepartment() throws Exception {
		PerssionDeptAc activity = open();
		ListView tree = activity.findViewById(R.id.corporateDepartListView);
		// The tree starts with the root, its person and its two departments, all collapsed.
		assertEquals("西湖信息科技,王建国,综合办公室,市场部,", labels(tree));

		// Position 3 is the fourth row; clicking it expands that node and inserts its person and
		// sub-department right after it.
		tree.performItemClick(null, 3, 3); // 市场部
		assertEquals("西湖信息科技,王建国,综合办公室,市场部,李秀英,市场一组,", labels(tree));
		// A second click collapses it again, and the third expands it once more so the
		// sub-department row exists to be chosen.
		tree.performItemClick(null, 3, 3);
		assertEquals("西湖信息科技,王建国,综合办公室,市场部,", labels(tree));
		tree.performItemClick(null, 3, 3);

		// The choose button inside the row is what returns the department, not a click on the row
		// itself.
		row(tree, R.id.id_treenode_label, "市场一组").findViewById(R.id.choose).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("市场一组", shadowOf(activity).getResultIntent().getStringExtra("deptname"));
		// deptid comes back as the department's id in string form.
		assertEquals("13", shadowOf(activity).getResultIntent().getStringExtra("deptid"));
	}

	@Test
	public void returnsTheOperatorChosenOnThePeopleTab() throws Exception {
		PerssionDeptAc activity = open();
		activity.findViewById(R.id.qrybyoper).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.operRelaLo).getVisibility());
		ListView people = activity.findViewById(R.id.corporateListView);
		// Four operators are listed, the signed-in one included.
		assertEquals(4, people.getAdapter().getCount());

		row(people, R.id.opername, "张伟").findViewById(R.id.selectBtn).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("张伟", shadowOf(activity).getResultIntent().getStringExtra("opername"));
		assertEquals("1003", shadowOf(activity).getResultIntent().getStringExtra("operid"));
	}
}
