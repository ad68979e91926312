/*
 * Drives the customer picker CustomListByIdActivity against the local OfficeServer, which is
 * started once before the class and stopped after it. The test signs in as operator 1003 and opens
 * the picker for company 6003 in choice mode. It then checks four things in order: the listed
 * names, the row a side-bar letter selects, the list the filter text leaves, and that a tap
 * finishes the screen with that customer's id and name as its result.
 */
package com.lanleto.app.custom.person;

import static com.lanleto.app.custom.person.CustomQryAcTest.names;
import static com.lanleto.app.custom.person.CustomQryAcTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
public class CustomListByIdActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** A task row that chose 绍兴纺织 opens the picker (as CustomChoiceClickListener does): its customers, the letter bar, the filter, and a tap returns one. */
	@Test
	public void listsTheCompanysCustomersAndReturnsTheTappedOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OfficeDesks.signIn("1003", "13800000003", "333333");

		Intent intent = new Intent(app, CustomListByIdActivity.class).putExtra("choicecustom", "true").putExtra("companyId", "6003");
		CustomListByIdActivity activity = Robolectric.buildActivity(CustomListByIdActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listview);
		// The list is loaded from the server, so the shared waitFor helper polls until the adapter
		// is set before any row is read.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("吴芳,郑凯,", names(list));

		// The listener is called directly, as the side bar would call it on a touch. Idling the
		// main looper runs any queued work before the selection is read, and the second row, index
		// 1, is expected to be selected.
		new SideBarLetterListener(activity).onTouchingLetterChanged("Z");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getSelectedItemPosition());

		((TextView) activity.findViewById(R.id.filter_edit)).setText("zh");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("郑凯,", names(list));
		list.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
		assertEquals("8006", shadowOf(activity).getResultIntent().getStringExtra("customid"));
		assertEquals("郑凯", shadowOf(activity).getResultIntent().getStringExtra("customname"));
	}
}
