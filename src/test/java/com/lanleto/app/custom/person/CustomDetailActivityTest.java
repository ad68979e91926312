package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Contacts;
import server.OfficeServer;
import server.OfficeState;

/**
 * The office server is shared by every test in this class, so a test that changes its state must
 * undo the change or leave it harmless.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * The screen's three answers on opening are shown: the customer's name (the details), and the lists of calls and of
	 * visits, whose loading footers go once their answers (one page) are in.
	 */
	static boolean detailShown(CustomDetailActivity activity) {
		// The three conditions together mean all three answers are in. A non-empty name means the
		// details arrived, and a footer count of zero means each list has removed its loading
		// footer.
		return ((TextView) activity.findViewById(R.id.kehu_ziliaoname)).getText().length() > 0
				&& ((ListView) activity.findViewById(R.id.kehu_ziliao_listview)).getFooterViewsCount() == 0
				&& ((ListView) activity.findViewById(R.id.kehu_zoufang_listview)).getFooterViewsCount() == 0;
	}

	/** 张伟 opens 钱进 from his customer list (as CustomItemClickListener does), sees the details and his calls, and calls him. */
	@Test
	public void showsTheCustomersDetailsAndCallsTheChosenNumber() throws Exception {
		// This sign-in has to come before the activity is built, because setup() runs onCreate,
		// which sends the first requests.
		OfficeDesks.signIn("1003", "13800000003", "333333");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDetailActivity.class)
				.putExtra("customid", "8002").putExtra("custcompanyid", "");
		CustomDetailActivity activity = Robolectric.buildActivity(CustomDetailActivity.class, intent).setup().get();
		// await gives false on timeout, and assertTrue turns that into a failure instead of
		// asserting against half-loaded views.
		assertTrue(OfficeDesks.await(() -> detailShown(activity)));
		ListView calls = activity.findViewById(R.id.kehu_ziliao_listview);
		assertEquals("钱进", ((TextView) activity.findViewById(R.id.kehu_ziliaoname)).getText().toString());
		assertEquals("杭州远景贸易", ((TextView) activity.findViewById(R.id.kehu_danwei)).getText().toString());
		assertEquals("13900001002", ((TextView) activity.findViewById(R.id.kehu_dianhua)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.kehu_dianhua_lo).getVisibility());
		// Child 2 is picked by position, so this assertion depends on the order in which the extra
		// fields are laid out.
		View source = ((ViewGroup) activity.findViewById(R.id.extlo)).getChildAt(2); // a select field
		assertEquals("客户来源", ((TextView) source.findViewById(R.id.kehu_text)).getText().toString());
		assertEquals("展会", ((TextView) source.findViewById(R.id.kehu_val)).getText().toString());

		activity.findViewById(R.id.kehu_dadianhua).performClick();
		AlertDialog numbers = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(numbers).clickOnItem(0);
		// Numbers are not hidden here, so the app dials the number itself with ACTION_CALL.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900001002", call.getDataString());

		activity.findViewById(R.id.kehu_zuijinlianxi).performClick();
		assertEquals(View.VISIBLE, calls.getVisibility());
		// A null convertView makes the adapter inflate a fresh row for position 0.
		View call1 = calls.getAdapter().getView(0, null, calls);
		assertEquals("杭州市西湖区", ((TextView) call1.findViewById(R.id.didian)).getText().toString());
		assertEquals("2024-03-11 09:30:00", ((TextView) call1.findViewById(R.id.shijian)).getText().toString());

		activity.findViewById(R.id.zoufangxiangqing).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.kehu_ziliaoxiangqing).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.kehu_zoufang_listview).getVisibility());
	}

	/**
	 * Where the company hides numbers, 张伟 taps 钱进's 手机号码 under 打电话: the server is asked to connect the call and
	 * keeps the request with the number it looked up, which the screen is never sent; the 正在呼叫… dialog closes
	 * without an error.
	 */
	@Test
	public void asksTheServerToCallAHiddenNumber() throws Exception {
		OfficeState state = OfficeServer.state();
		// This flag changes the shared server state. The finally block removes it so the other
		// tests in this class still see plain numbers.
		state.company.put("hidecustomflag", true);
		try {
			OfficeDesks.signIn("1003", "13800000003", "333333");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDetailActivity.class)
					.putExtra("customid", "8002").putExtra("custcompanyid", "");
			CustomDetailActivity activity = Robolectric.buildActivity(CustomDetailActivity.class, intent).setup().get();
			assertTrue(OfficeDesks.await(() -> detailShown(activity)));
			assertEquals(View.GONE, activity.findViewById(R.id.kehu_dianhua_lo).getVisibility());

			activity.findViewById(R.id.kehu_dadianhua).performClick();
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // 手机号码
			// The calling dialog is already up when the click returns, before the server has
			// answered.
			assertTrue(activity.loadingDialog.isShowing());
			assertTrue(OfficeDesks.await(() -> !activity.loadingDialog.isShowing()));
			assertNull(ShadowToast.getTextOfLatestToast());
			// No dial intent is started here: the server places the call.
			assertNull(shadowOf(activity).getNextStartedActivity());
			// The looked-up number must never appear in what the screen received.
			assertFalse(activity.lastResponseXml.contains("13900001002"));
			// This reads request 0, which assumes no earlier call request in this server run.
			Map<String, String> call = state.callRequests.get(0);
			assertEquals("8002", call.get("customid"));
			assertEquals("13900001002", call.get("othermobileno"));
			assertEquals("13800000003", call.get("mobileno"));
		} finally {
			state.company.remove("hidecustomflag");
		}
	}

	/** Where the company hides numbers, 发短信 opens the message screen for 钱进's mobile field; the server sends it. */
	@Test
	public void sendsAMessageToTheHiddenNumber() throws Exception {
		OfficeDesks.signIn("1003", "13800000003", "333333");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSendSmsActivity.class)
				.putExtra("customid", "8002").putExtra("fieldname", "mobileno"); // as CustomDetailActivity.sendSms opens it
		CustomSendSmsActivity activity = Robolectric.buildActivity(CustomSendSmsActivity.class, intent).setup().get();
		EditText message = activity.findViewById(R.id.message);
		// Focus is set on the view and in Robolectric's record of the current focus, as after a
		// real tap into the field.
		message.requestFocus(); // the user types into it
		shadowOf(activity).setCurrentFocus(message);
		message.setText("林经理您好，下周二上午拜访，方便吗？");
		activity.findViewById(R.id.title_ok).performClick();
		assertTrue(OfficeDesks.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
		Contacts.Sms sms = OfficeServer.state().contacts.toCustomers.get(0);
		// The server writes the recipient as name/number/客户/id, filling in the number the screen
		// was never given.
		assertEquals("钱进/13900001002/客户/8002", sms.recipients.get(0));
		assertEquals("林经理您好，下周二上午拜访，方便吗？", sms.content);
	}
}
