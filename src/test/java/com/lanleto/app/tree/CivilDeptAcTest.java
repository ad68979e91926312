/*
 * Tests the department browser CivilDeptAc against the local server. The tests drill into a
 * department and back up, filter and clear the filter, and, when the screen is opened to choose a
 * person, return that person to the caller. open and names are package-visible so other tests in
 * the package can share them.
 */
package com.lanleto.app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.timer.LoginCacheDataTimer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CivilDeptAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** Opened with the given Intent by 王建国 once signing in has cached the directory (HGZClient runs LoginCacheDataTimer). */
	static CivilDeptAc open(Intent intent) throws InterruptedException {
		OfficeDesks.signIn("1001", "13800000001", "111111");
		// Setting the class here lets callers pass a bare Intent carrying only their extras.
		intent.setClass(RuntimeEnvironment.getApplication(), CivilDeptAc.class);
		CivilDeptAc activity = Robolectric.buildActivity(CivilDeptAc.class, intent).setup().get();
		// The title's loading indicator stays visible until the directory is loaded; up to 500
		// rounds of 20 ms pass, idling the main looper each time, and the activity is returned
		// even if loading never ends.
		for (int i = 0; i < 500 && activity.findViewById(R.id.titleloading).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/**
	 * Builds each row with getView and joins their opername labels, each followed by a comma, so
	 * one string shows both content and order.
	 */
	static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.opername)).getText()).append(',');
		}
		return sb.toString();
	}

	@Test
	public void browsesDepartmentsAndOpensThePerson() throws Exception {
		CivilDeptAc activity = open(new Intent()); // as TelecomModule.civilDeptAc opens it
		ListView departs = activity.findViewById(R.id.corporateDepartListView);
		// The top level shows the root's own person first, then its sub-departments.
		assertEquals("王建国,市场部,综合办公室,", names(departs));

		// The click passes no view, so the browser has to act on the position alone; position 1 is
		// the second entry.
		departs.performItemClick(null, 1, 1); // 市场部
		assertEquals("李秀英,市场一组,", names(departs));
		departs.performItemClick(null, 0, 0);
		// A person row starts the contact detail screen, with the mobile number as an extra.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CorporateContactDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000002", next.getStringExtra("mobileno"));

		activity.return_btn(null); // back one level
		assertEquals("王建国,市场部,综合办公室,", names(departs));
	}

	@Test
	public void browsesDepartmentsAfterASearchIsCleared() throws Exception {
		CivilDeptAc activity = open(new Intent());
		ListView departs = activity.findViewById(R.id.corporateDepartListView);
		EditText filter = activity.findViewById(R.id.filter_edit);
		filter.setText("市");
		// One character narrows the list to the single department containing it.
		assertEquals("市场部,", names(departs));
		filter.setText("");
		// Clearing the filter must restore the full level, and position 1 must again reach the
		// same department as before the search.
		assertEquals("王建国,市场部,综合办公室,", names(departs));

		departs.performItemClick(null, 1, 1); // 市场部
		assertEquals("李秀英,市场一组,", names(departs));
		activity.return_btn(null); // back one level
		assertEquals("王建国,市场部,综合办公室,", names(departs));
	}

	@Test
	public void returnsThePersonFoundOnThePeopleTab() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("choiceoper", "true"); // as the leave screen asks for a receiver
		CivilDeptAc activity = open(intent);
		activity.findViewById(R.id.qrybyoper).performClick();
		ListView people = activity.findViewById(R.id.corporateListView);
		// The people tab lists three people.
		assertEquals("陈静,李秀英,张伟,", names(people)); // the user himself is left out

		((EditText) activity.findViewById(R.id.filter_edit)).setText("zh");
		// A two-letter Latin filter leaves a single person.
		assertEquals("张伟,", names(people));
		people.performItemClick(null, 0, 0);

		// In choice mode a tap on a person closes the screen with RESULT_OK and hands back that
		// person's id and department name.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1003", shadowOf(activity).getResultIntent().getStringExtra("operid"));
		assertEquals("市场一组", shadowOf(activity).getResultIntent().getStringExtra("deptname"));
	}
}
