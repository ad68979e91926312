/*
 * Robolectric test of customer approval. CustomCheckMainActivity shows pending additions, changes
 * and removals in three ListViews, and a tap on any of them starts CustomCheckOneActivity, where
 * the approver answers. The answer helper builds that screen from the started intent and checks
 * label/value pairs in its grid. It then clicks the chosen button and waits for the screen to
 * finish. After each answer the test checks the server's customers and pendingCustomers maps. It
 * hands the result back to the main screen to see its list update.
 */
package com.lanleto.app.check.custom;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;
import server.OfficeState;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckMainActivityTest {
	/**
	 * Kept from start() so approvals can be checked against the server's customer maps.
	 */
	private static OfficeState state;

	@BeforeClass
	public static void startServer() throws Exception {
		state = OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** Opens the item the list's tap starts, waits for its fields, finds each given name followed by its content and answers with the given button. */
	private static CustomCheckOneActivity answer(Intent opened, int button, String... fields) throws Exception {
		CustomCheckOneActivity one = Robolectric.buildActivity(CustomCheckOneActivity.class, opened).setup().get();
		await(() -> one.gridView.getAdapter() != null);
		GridView grid = one.gridView;
		List<String> shown = new ArrayList<>();
		// Every grid cell is a TextView; their texts are collected in grid order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		// fields come in name/value pairs. Each value must be the cell right after its name: if
		// 客户姓名 is cell 4, cell 5 must read 冯晓.
		for (int i = 0; i < fields.length; i += 2) {
			assertEquals(fields[i + 1], shown.get(shown.indexOf(fields[i]) + 1));
		}
		one.findViewById(button).performClick();
		// Submitting the answer is asynchronous, so the helper waits until the screen finishes.
		await(one::isFinishing);
		return one;
	}

	/** 王建国 approves the customer 李秀英 added and her removal of 郑凯; the added one leaves the pending list. */
	@Test
	public void approvesPendingAdditionsAndRemovals() throws Exception {
		OfficeDesks.signIn("1001", "13800000001", "111111");
		CustomCheckMainActivity main = PagedScreens.openLoaded(CustomCheckMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomCheckMainActivity.class), R.id.addlistview);
		ListView additions = main.findViewById(R.id.addlistview);
		ListView changes = main.findViewById(R.id.modlistview);
		ListView removals = main.findViewById(R.id.dellistview);
		// The changes and removals lists load separately from additions; the test takes the loss
		// of their footers as the end of those loads.
		await(() -> changes.getFooterViewsCount() == 0 && removals.getFooterViewsCount() == 0);
		assertEquals(1, additions.getAdapter().getCount());
		assertEquals("冯晓", ((TextView) additions.getAdapter().getView(0, null, additions).findViewById(R.id.name_kehu)).getText().toString());
		assertEquals("李秀英", ((TextView) additions.getAdapter().getView(0, null, additions).findViewById(R.id.name_shengqing)).getText().toString());
		assertEquals("周强", ((TextView) changes.getAdapter().getView(0, null, changes).findViewById(R.id.name_kehu)).getText().toString());

		additions.performItemClick(null, 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		CustomCheckOneActivity one = answer(opened, R.id.tongyi_bt, "客户姓名", "冯晓", "职位", "采购经理");
		// After approval, pending entry 8101 is a customer owned by 1002, the operator who added
		// it.
		assertEquals("冯晓", state.customers.get("8101").get("customname"));
		assertEquals("1002", state.customers.get("8101").get("operid"));
		assertFalse(state.pendingCustomers.containsKey("8101"));
		// The two activities were built separately, so the result is handed to the main screen by
		// hand; the main screen then drops the approved row.
		shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(one).getResultIntent());
		assertEquals(0, additions.getAdapter().getCount());

		// This view is clicked before the removals list is read; its shijian field carries the
		// removal reason.
		main.findViewById(R.id.zoufangxiangqing).performClick();
		assertEquals("删除原因：客户已调往外地", ((TextView) removals.getAdapter().getView(0, null, removals).findViewById(R.id.shijian)).getText().toString());
		removals.performItemClick(null, 0, 0);
		answer(shadowOf(main).getNextStartedActivity(), R.id.tongyi_bt);
		// The approved removal takes customer 8006 out of the customers map.
		assertNull(state.customers.get("8006"));
		// Entry 8004 was not answered, so it stays pending.
		assertTrue(state.pendingCustomers.containsKey("8004"));
	}
}
