/*
 * Tests CustomQryAc, the customer query screen, against the local OfficeServer, and holds two
 * static helpers that other tests in this package import. The first run signs in as operator 1001
 * and picks operator 1003 by feeding a result back from the condition screen. It then checks the
 * retitled list, narrows it with the filter text and opens a detail. A second run signs in as 1003
 * and opens the screen in choice mode, where a tap finishes with the customer's id and name.
 */
package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.common.NormalOperCondiActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CustomQryAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** 王建国 opens 我的客户, chooses 张伟 on the query screen, filters his customers and opens one; in choice mode a tap returns it. */
	@Test
	public void listsTheChosenOperatorsCustomersAndOpensOrReturnsOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OfficeDesks.signIn("1001", "13800000001", "111111");

		CustomQryAc activity = Robolectric.buildActivity(CustomQryAc.class, new Intent(app, CustomQryAc.class)).setup().get();
		// The title's add area starts NormalOperCondiActivity. The test does not run that screen:
		// it hands a result carrying operid and opername straight back with receiveResult.
		activity.findViewById(R.id.title_add_layout).performClick();
		Intent query = shadowOf(activity).getNextStartedActivity();
		assertEquals(NormalOperCondiActivity.class.getName(), query.getComponent().getClassName());
		shadowOf(activity).receiveResult(query, Activity.RESULT_OK,
				new Intent().putExtra("operid", "1003").putExtra("opername", "张伟"));
		ListView list = activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("张伟的客户资料", ((TextView) activity.findViewById(R.id.title_bean)).getText().toString());
		assertEquals("钱进,孙丽华,吴芳,赵敏,周强,", names(list));

		((TextView) activity.findViewById(R.id.filter_edit)).setText("zh");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("赵敏,周强,", names(list));
		// After filtering, row 1 of the two left is customer 8004. Without choicecustom the click
		// starts CustomDetailActivity rather than returning a result.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8004", detail.getStringExtra("customid"));

		OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟 chooses one of his own customers
		// The extra choicecustom set to the string "true" makes a tap finish the screen with a
		// result instead of opening the detail.
		CustomQryAc chooser = Robolectric.buildActivity(CustomQryAc.class,
				new Intent(app, CustomQryAc.class).putExtra("choicecustom", "true")).setup().get();
		ListView choices = chooser.findViewById(R.id.listview);
		waitFor(() -> choices.getAdapter() != null);
		choices.performItemClick(null, 0, 0);
		assertEquals(true, chooser.isFinishing());
		assertEquals("8002", shadowOf(chooser).getResultIntent().getStringExtra("customid"));
		assertEquals("钱进", shadowOf(chooser).getResultIntent().getStringExtra("customname"));
	}

	/**
	 * Polls the condition up to 500 times, sleeping 20 ms and idling the main looper between
	 * tries, so it waits about 10 seconds at most. It returns quietly on timeout, so callers must
	 * assert what they need afterwards. The final idle runs work queued by the last answer.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Footer views are subtracted from the adapter count so that only data rows are read. The
		// loop starts at 0, so it relies on the list having no header views. Each row is built
		// fresh through getView and its list_item_name text is appended with a trailing comma, so
		// two rows give "A,B,".
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			sb.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_name)).getText()).append(',');
		}
		return sb.toString();
	}
}
