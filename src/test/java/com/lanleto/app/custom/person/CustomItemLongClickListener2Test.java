/*
 * Tests the customer search screen's long-press menu against the in-process office server. The
 * three cases are a deletion with the server's warning and a reason, a deletion sent while the
 * network is gone, and withdrawing a pending deletion. open signs in, builds the screen and waits
 * for the list adapter. longPress fires the list's long-click listener, picks a menu item and
 * returns the dialog that item opened. Each test then answers the dialogs in order and checks
 * toasts, started activities and the server state.
 */
package com.lanleto.app.custom.person;

import static com.lanleto.app.custom.person.CustomQryAcTest.names;
import static com.lanleto.app.custom.person.CustomQryAcTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class CustomItemLongClickListener2Test {
	/**
	 * Filled from the server start; the tests read its customers map to see whether a deletion
	 * reached the server.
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

	/**
	 * Signs in first, so the screen loads that operator's customers, then waits through waitFor
	 * until the list has an adapter.
	 */
	private static CustomQryAc open(String operId, String mobile, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OfficeDesks.signIn(operId, mobile, password);
		CustomQryAc activity = Robolectric.buildActivity(CustomQryAc.class, new Intent(app, CustomQryAc.class)).setup().get();
		ListView list = activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	/**
	 * Calls the long-click listener directly with a null view and an id equal to the position,
	 * then clicks menu item action. Index 1 is used both for deleting and for withdrawing a
	 * pending deletion.
	 */
	private static AlertDialog longPress(CustomQryAc activity, int position, int action) {
		ListView list = activity.findViewById(R.id.listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 张伟 deletes 钱进 from the long-press menu: the server asks first (he has calls on record), then for the reason. */
	@Test
	public void deletesACustomerWithTheReasonAsked() throws Exception {
		CustomQryAc activity = open("1003", "13800000003", "333333");
		// 钱进 sits at position 0, the row the long-press below acts on.
		assertEquals("钱进,孙丽华,吴芳,赵敏,周强,", names(activity.findViewById(R.id.listview)));

		// First confirmation. The server's warning then comes back asynchronously, so the wait
		// needs both a dialog with a 是 button and a non-empty serverMsg.
		longPress(activity, 0, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().equals("是")
				&& activity.serverMsg.length() > 0);
		// The warning counts his one call record.
		assertEquals("客户钱进有1条联系记录，确定删除吗？", activity.serverMsg);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the reason dialog posted after the second confirmation is
		// shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) reason.findViewById(R.id.editName)).setText("已转给李秀英跟进");
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A started activity marks the end of the request; it is the search screen again, as
		// checked below.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals("客户资料已删除", ShadowToast.getTextOfLatestToast());
		assertNull(state.customers.get("8002"));
		assertEquals(CustomQryAc.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A freshly opened screen shows that the server no longer lists 钱进.
		assertEquals("孙丽华,吴芳,赵敏,周强,", names(open("1003", "13800000003", "333333").findViewById(R.id.listview)));
	}

	/** 张伟 removes 孙丽华 (no calls: the reason only), but the network is gone when he sends it: nothing is taken for removed. */
	@Test
	public void aRemovalThatCouldNotBeSentIsNotReportedDone() throws Exception {
		CustomQryAc activity = open("1003", "13800000003", "333333");
		// The position is found by name, because rows shift if another test has already removed a
		// customer from this shared server.
		int position = Arrays.asList(names(activity.findViewById(R.id.listview)).split(",")).indexOf("孙丽华");
		longPress(activity, position, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With no call records there is no warning, so the reason dialog follows the first
		// confirmation directly.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editName) != null);
		AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) reason.findViewById(R.id.editName)).setText("重复录入");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the failed send.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the send fails, which the test waits for as the get_data_fail
		// toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.getString(R.string.get_data_fail).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		assertEquals(activity.getString(R.string.get_data_fail), ShadowToast.getTextOfLatestToast());
		// No activity was started and the screen is still open, so the removal was not treated as
		// done.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/** 李秀英 takes back her pending removal of 郑凯, which waited for her superior. */
	@Test
	public void cancelsAPendingDelete() throws Exception {
		CustomQryAc activity = open("1002", "13800000002", "222222");
		// For 李秀英, row 0 is 郑凯, whose deletion is pending; item 1 and one confirmation withdraw
		// it.
		longPress(activity, 0, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals("成功取消删除此用户！ ", ShadowToast.getTextOfLatestToast());
		// The server no longer holds the delflag key on customer 8006.
		assertFalse(state.customers.get("8006").containsKey("delflag"));
	}
}
