/*
 * Drives three settings screens under Robolectric against a local office server that is started
 * once for the whole class. The password screen is driven through its two text fields and its
 * submit and SMS buttons. The IMSI screen is driven through its edit box and save button. The card
 * screen gets its input as an intent extra and is driven through its action dialog. Results are
 * read back from the latest toast, the server's stored state, the shadowed SmsManager and
 * TelephonyManager, and the intents the screens start. The submit helper builds a fresh password
 * screen on each call, so only the newest toast is checked.
 */
package com.lanleto.app.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;

/** The three settings screens: the network-office password, the IMSI and a scanned business card. */
@RunWith(RobolectricTestRunner.class)
public class NetworkOfficePwdSetActivityTest {

	/**
	 * Runs once before all tests, and the server is not restarted between them, so anything a test
	 * stores stays there for later tests in this class.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * Builds a new password screen, fills the new and confirm fields and clicks submit, then
	 * returns at once without waiting. Callers that need the server's answer must wait on the
	 * returned screen, as the matching-pair case does with isFinishing.
	 */
	private static NetworkOfficePwdSetActivity submit(String fresh, String again) {
		NetworkOfficePwdSetActivity screen = Robolectric.buildActivity(NetworkOfficePwdSetActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.netpwd_new)).setText(fresh);
		((TextView) screen.findViewById(R.id.netpwd_confirm)).setText(again);
		screen.findViewById(R.id.netpwd_submit).performClick();
		return screen;
	}

	@Test
	public void setsTheNetworkOfficePasswordOrAsksForItBySms() throws Exception {
		OfficeDesks.signInZhangWei();
		// The mismatch toast is asserted straight after the click with no wait, so the screen has
		// to reject unequal entries before any server round trip.
		submit("8888", "8889");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		NetworkOfficePwdSetActivity done = submit("8888", "8888");
		// A matching pair goes to the server, and the screen finishes only after the answer
		// arrives. Waiting on isFinishing therefore orders the toast check and the stored-password
		// check after that answer.
		OfficeDesks.await(done::isFinishing);
		assertEquals("网络办公密码已修改", ShadowToast.getTextOfLatestToast());
		// The server keeps mobile passwords keyed by operator id.
		assertEquals("8888", OfficeServer.state().desk.mobilePasswords.get("1003"));

		NetworkOfficePwdSetActivity sms = Robolectric.buildActivity(NetworkOfficePwdSetActivity.class).setup().get();
		sms.findViewById(R.id.netpwd_sms).performClick();
		// The SMS toast is awaited rather than read at once, because it appears only after the
		// send completes.
		OfficeDesks.await(() -> "短信已发送，请留意回复".equals(ShadowToast.getTextOfLatestToast()));
		// Robolectric's SmsManager shadow records the last sent text message, so its destination
		// and body can be read back without a radio.
		assertEquals("10001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("551", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void theImsiSetIsTheOneThePhoneReports() {
		// The phone-state permission is granted before the screen is built, so both the screen's
		// and getPhoneIdentity's telephony lookups run with it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		IMSISetActivity screen = Robolectric.buildActivity(IMSISetActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.imsi_edit)).setText("");
		// An empty entry is refused with a toast, and nothing is saved until the non-empty entry
		// that follows.
		screen.findViewById(R.id.imsi_save).performClick();
		assertEquals("IMSI不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.imsi_edit)).setText("460030912121001");
		screen.findViewById(R.id.imsi_save).performClick();
		// Saving writes the entry into the app-wide AppState instance. getPhoneIdentity returns
		// that value only when the telephony shadow reports no device id.
		assertEquals("460030912121001", AppState.getInstance().imsi);
		assertEquals("460030912121001", LeaveHelper.getPhoneIdentity(screen)); // the SIM gives none here
		shadowOf(screen.getSystemService(TelephonyManager.class)).setDeviceId("867530912345671");
		assertEquals("867530912345671", LeaveHelper.getPhoneIdentity(screen)); // a usable device id comes first
	}

	@Test
	public void aScannedCardIsShownAndSavedToContactsOrDiscarded() {
		// The scanned text arrives as the "result" extra in vCard 3.0 form. N holds family;given,
		// and the screen joins the two parts in that order with no separator, so "赵;敏" becomes
		// "赵敏".
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanVCardInfoActivity.class).putExtra("result",
				"BEGIN:VCARD\nVERSION:3.0\nN:赵;敏\nTEL;TYPE=CELL:13900001001\nORG:杭州远景贸易\nTITLE:采购经理\nEND:VCARD");
		ScanVCardInfoActivity card = Robolectric.buildActivity(ScanVCardInfoActivity.class, scanned).setup().get();
		assertEquals("赵敏", ((TextView) card.findViewById(R.id.vcard_name)).getText().toString());
		assertEquals("杭州远景贸易", ((TextView) card.findViewById(R.id.vcard_org)).getText().toString());
		card.findViewById(R.id.vcard_action).performClick();
		// Item 0 of the action dialog saves the card. It does so by starting the platform's
		// contacts insert activity with the card's phone and title as extras, and the test checks
		// that started intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent saved = shadowOf(card).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, saved.getAction());
		assertEquals("13900001001", saved.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("采购经理", saved.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));

		// A second screen is built from the same intent to test the other choice: item 1 starts
		// nothing and finishes the screen.
		ScanVCardInfoActivity discarded = Robolectric.buildActivity(ScanVCardInfoActivity.class, scanned).setup().get();
		discarded.findViewById(R.id.vcard_action).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choices).clickOnItem(1);
		assertEquals(null, shadowOf(discarded).getNextStartedActivity());
		assertEquals(true, discarded.isFinishing());
	}
}
