/*
 * Robolectric test of browsing company contacts, from the department tree to one person's detail
 * screen, against one OfficeServer for the class. names() joins the opername text of every adapter
 * row, each followed by a comma, so a whole list can be checked with one string. avoided() reads
 * the set of contacts that user 1001 has muted on the server, or an empty set when none is
 * recorded. The test opens a department, filters people, opens the detail, checks the call and
 * chat intents, and turns the mute switch on and off while watching the server.
 */
package com.lanleto.app.corporate;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.mmChatActivity;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.myview.CheckSwitchButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.Set;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CorporateContactListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no convertView, so no layout pass is
			// needed; rows A and B give "A,B,".
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.opername)).getText()).append(',');
		}
		return sb.toString();
	}

	private static Set<String> avoided() {
		// getOrDefault lets the test run its checks before the user has any mute entry at all.
		return OfficeServer.state().contacts.avoidMsg.getOrDefault("1001", Collections.emptySet());
	}

	/** 王建国 browses the company's contacts, finds 李秀英 and turns her message alerts off and on again. */
	@Test
	public void findsAPersonAndTurnsHerAlertsOffAndOn() throws Exception {
		OfficeDesks.signIn("1001", "13800000001", "111111"); // 王建国
		CorporateContactListActivity list = Robolectric.buildActivity(CorporateContactListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CorporateContactListActivity.class)).setup().get();
		// Hiding the title's loading indicator is the sign that the server's answer has been
		// applied.
		assertTrue(await(() -> list.findViewById(R.id.titleloading).getVisibility() == View.GONE));

		ListView departs = list.findViewById(R.id.corporateDepartListView);
		assertEquals("王建国,综合办公室,市场部,", names(departs));
		// Position 2 is the third entry; clicking it replaces the list with that department's own
		// entries.
		departs.performItemClick(null, 2, 2); // 市场部
		assertEquals("李秀英,市场一组,", names(departs));

		list.findViewById(R.id.qrybyoper).performClick();
		ListView people = list.findViewById(R.id.corporateListView);
		((EditText) list.findViewById(R.id.filter_edit)).setText("li");
		assertEquals("李秀英,", names(people));
		people.performItemClick(null, 0, 0);
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(CorporateContactDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		// Storage must be reported as mounted before the detail screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the avatar cache lives there
		CorporateContactDetailActivity detail = Robolectric.buildActivity(CorporateContactDetailActivity.class, detailIntent).setup().get();
		TextView name = detail.findViewById(R.id.operator_contact_opername);
		assertTrue(await(() -> "李秀英".equals(name.getText().toString())));
		assertEquals("市场部", ((TextView) detail.findViewById(R.id.operator_contact_departname)).getText().toString());

		detail.findViewById(R.id.call).performClick();
		// The call button starts an intent whose data is tel: followed by the contact's phone
		// number.
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.sendmsgbtn).performClick(); // chat
		assertEquals(mmChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		CheckSwitchButton avoid = detail.findViewById(R.id.msg_avoid_set_img);
		assertFalse(avoid.isChecked());
		avoid.performClick();
		// The server's mute set holds the contact's phone number, and each click adds it or
		// removes it; the test waits for the server to reflect each change.
		assertTrue(await(() -> avoided().contains("13800000002")));
		avoid.performClick();
		assertTrue(await(() -> !avoided().contains("13800000002")));
	}
}
