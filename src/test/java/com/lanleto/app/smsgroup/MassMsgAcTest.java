/*
 * Exercises the group-message screens against the local OfficeServer: choosing recipients,
 * composing and sending, then reading the sent record and the history list. Recipients come from
 * two choice screens. MassMsgAc gets colleagues through a separate MassMsgDeptAc picker started
 * for a result, while SmsGroupChoiceActivity shows them on a second tab of the same screen. Either
 * screen starts SmsGroupSendActivity, which the test builds from the started Intent and submits
 * through ok_btn. The server's contacts.sent list is shared by all tests in the class, so each
 * test reads only its last entry or compares its size.
 */
package com.lanleto.app.smsgroup;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;
import com.lanleto.timer.LoginCacheDataTimer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.Contacts;
import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class MassMsgAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** 李秀英 signs in; the sign-in caches her customers and staff (LoginCacheDataTimer). */
	private static void signIn() {
		OfficeDesks.signIn("1002", "13800000002", "222222");
	}

	/**
	 * Each row is built afresh with getView and no recycled view. The first row whose label view
	 * shows the text is returned, and a missing row fails the test with an AssertionError naming
	 * the text instead of a later null pointer.
	 */
	private static View row(ListView list, int labelId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(labelId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 同事: the department picker opened from the choice screen, the colleague ticked and handed back. */
	private static void pickColleague(MassMsgAc choice, String name) throws Exception {
		choice.findViewById(R.id.kehu_zuijinlianxi).performClick();
		// Robolectric records the picker launch rather than running it, so the test builds
		// MassMsgDeptAc from the recorded Intent and later returns its result against that same
		// request.
		Intent pick = shadowOf(choice).getNextStartedActivityForResult().intent;
		MassMsgDeptAc dept = Robolectric.buildActivity(MassMsgDeptAc.class, pick).setup().get();
		ListView staff = dept.findViewById(R.id.corporateListView);
		// The staff list gets its adapter only once loading is done, so nothing is clicked before
		// then.
		assertTrue(await(() -> staff.getAdapter() != null));
		// Switches the picker to its people tab, where rows carry an opername label and a select
		// button.
		dept.findViewById(R.id.qrybyoper).performClick();
		row(staff, R.id.opername, name).findViewById(R.id.selectBtn).performClick();
		// Confirming finishes the picker; its result Intent is then delivered to the choice screen
		// by hand, as the system would do on return.
		dept.findViewById(R.id.title_ok).performClick();
		assertTrue(dept.isFinishing());
		shadowOf(choice).receiveResult(pick, Activity.RESULT_OK, shadowOf(dept).getResultIntent());
	}

	/** A customer and a colleague picked, the message sent at once: the server holds it and the history lists it. */
	@Test
	public void sendsToAPickedCustomerAndColleague() throws Exception {
		signIn();
		MassMsgAc choice = Robolectric.buildActivity(MassMsgAc.class, // as TelecomModule.sendMassMsg opens it
				new Intent(RuntimeEnvironment.getApplication(), MassMsgAc.class)).setup().get();
		ListView customers = choice.findViewById(R.id.custom_choice_listview);
		assertTrue(await(() -> customers.getAdapter() != null));
		customers.performItemClick(row(customers, R.id.title, "郑凯"), 0, 0);

		pickColleague(choice, "张伟");
		// The summary lists each pick followed by a comma, the customer before the colleague.
		assertEquals("郑凯,张伟,", ((TextView) choice.findViewById(R.id.choicecustomtext)).getText().toString());

		choice.findViewById(R.id.sendmsgbtn).performClick();
		SmsGroupSendActivity send = Robolectric.buildActivity(SmsGroupSendActivity.class,
				shadowOf(choice).getNextStartedActivity()).setup().get();
		((EditText) send.findViewById(R.id.smsgroup_content)).setText("周五下午三点开会");
		// ok_btn is called directly, as the layout's click handler would call it, with no view
		// needed.
		send.ok_btn(null);
		assertTrue(await(send::isFinishing));
		// Reads the newest entry, since earlier tests in the class may already have sent messages.
		Contacts.Sms sms = OfficeServer.state().contacts.sent.get(OfficeServer.state().contacts.sent.size() - 1);
		assertEquals("1002", sms.sender);
		assertEquals("周五下午三点开会", sms.content);
		// Each recipient is encoded as name/mobile/kind/id, with the customer first.
		assertEquals(Arrays.asList("郑凯/13900001006/客户/8006", "张伟/13800000003/员工/1003"), sms.recipients);

		// After a successful send the screen opens the message history, and openLoaded waits until
		// its list has data.
		Intent history = shadowOf(send).getNextStartedActivity();
		SmsGroupListActivity list = PagedScreens.openLoaded(SmsGroupListActivity.class, history, R.id.listview);
		ListView rows = list.findViewById(R.id.listview);
		assertTrue(await(() -> rows.getAdapter() != null));
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("郑凯", ((TextView) first.findViewById(R.id.smsgroupcustomname)).getText().toString());
		// The history row shows the send status text in the field with the sendtime id.
		assertEquals("成功", ((TextView) first.findViewById(R.id.smsgroupsendtime)).getText().toString());
	}

	/** The colleague picker left with the back key, then opened again: the colleague picked there comes back. */
	@Test
	public void picksAColleagueAfterLeavingThePickerOnce() throws Exception {
		signIn();
		MassMsgAc choice = Robolectric.buildActivity(MassMsgAc.class,
				new Intent(RuntimeEnvironment.getApplication(), MassMsgAc.class)).setup().get();
		ListView customers = choice.findViewById(R.id.custom_choice_listview);
		assertTrue(await(() -> customers.getAdapter() != null));
		choice.findViewById(R.id.kehu_zuijinlianxi).performClick();
		Intent first = shadowOf(choice).getNextStartedActivityForResult().intent;
		MassMsgDeptAc left = Robolectric.buildActivity(MassMsgDeptAc.class, first).setup().get();
		assertTrue(await(() -> ((ListView) left.findViewById(R.id.corporateListView)).getAdapter() != null));
		// Leaving by the back key finishes the picker; whatever result Intent it set is passed
		// back, and the next pick must still work.
		left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(left.isFinishing());
		shadowOf(choice).receiveResult(first, Activity.RESULT_OK, shadowOf(left).getResultIntent());

		pickColleague(choice, "张伟");
		// Only the colleague is listed, so the first visit to the picker left no pick behind.
		assertEquals("张伟,", ((TextView) choice.findViewById(R.id.choicecustomtext)).getText().toString());
	}

	/** 群发: a customer ticked, then two colleagues on their tab; each is sent to once. */
	@Test
	public void groupSmsGoesToEachPickOnce() throws Exception {
		signIn();
		SmsGroupChoiceActivity choice = Robolectric.buildActivity(SmsGroupChoiceActivity.class, // as SmsGroupListActivity opens it
				new Intent(RuntimeEnvironment.getApplication(), SmsGroupChoiceActivity.class)).setup().get();
		ListView customers = choice.findViewById(R.id.custom_choice_listview);
		assertTrue(await(() -> customers.getAdapter() != null));
		tick(customers, "郑凯");
		// On this screen the same button switches to the staff tab in place, and no activity is
		// started.
		choice.findViewById(R.id.kehu_zuijinlianxi).performClick();
		ListView staff = choice.findViewById(R.id.oper_choice_listview);
		tick(staff, "张伟");
		// The signed-in user 1002 is ticked as well; the recipients below come out with 1002
		// before 1003, not in the order they were ticked.
		tick(staff, "李秀英");
		choice.findViewById(R.id.sendmsgbtn).performClick();
		SmsGroupSendActivity send = Robolectric.buildActivity(SmsGroupSendActivity.class,
				shadowOf(choice).getNextStartedActivity()).setup().get();
		((EditText) send.findViewById(R.id.smsgroup_content)).setText("通知");
		send.ok_btn(null);
		assertTrue(await(send::isFinishing));
		Contacts.Sms sms = OfficeServer.state().contacts.sent.get(OfficeServer.state().contacts.sent.size() - 1);
		assertEquals(Arrays.asList("郑凯/13900001006/客户/8006", "李秀英/13800000002/员工/1002",
				"张伟/13800000003/员工/1003"), sms.recipients);
	}

	/**
	 * Clicks every row whose title matches, passing its real position; a name that is on no row
	 * leads to no click, unlike row, which fails.
	 */
	private static void tick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				list.performItemClick(row, i, 0);
			}
		}
	}

	/** An empty message, no recipient, a timed send without its date or time: each is refused with the screen's message. */
	@Test
	public void refusesWhatCannotBeSent() throws Exception {
		signIn();
		// The sent count is taken first, because none of the refused attempts may add to it.
		int before = OfficeServer.state().contacts.sent.size();
		SmsGroupSendActivity send = Robolectric.buildActivity(SmsGroupSendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SmsGroupSendActivity.class)).setup().get();
		// With no content the empty-message check fires first; once content is filled in, the
		// missing recipient list is reported next, so the checks run in that order.
		send.ok_btn(null);
		assertEquals(send.getString(R.string.smsgroup_send_msg_isempty), ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.smsgroup_content)).setText("通知");
		send.ok_btn(null);
		assertEquals(send.getString(R.string.smsgroup_send_recvoper_isempty), ShadowToast.getTextOfLatestToast());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsGroupSendActivity.class);
		// recvoper holds recipients in the same name/mobile/kind/id form the sent record uses.
		intent.putStringArrayListExtra("recvoper", new ArrayList<>(Arrays.asList("张伟/13800000003/员工/1003")));
		send = Robolectric.buildActivity(SmsGroupSendActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.smsgroup_content)).setText("通知");
		// Turns on timed sending, which brings in the date and time checks.
		send.findViewById(R.id.smsgroup_send_msg_staytime).performClick();
		send.ok_btn(null);
		assertEquals(send.getString(R.string.smsgroup_send_senddate_isempty), ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.smsgroup_senddate)).setText("2020-01-01");
		send.ok_btn(null);
		assertEquals(send.getString(R.string.smsgroup_send_sendtime_isempty), ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.smsgroup_sendtime)).setText("08:00"); // long past
		// A time already past is refused with the same message as a missing time, and no attempt
		// in this test adds to the sent list.
		send.ok_btn(null);
		assertEquals(send.getString(R.string.smsgroup_send_sendtime_isempty), ShadowToast.getTextOfLatestToast());
		assertEquals(before, OfficeServer.state().contacts.sent.size());
	}
}
