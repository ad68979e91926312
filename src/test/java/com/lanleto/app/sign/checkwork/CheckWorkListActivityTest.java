/*
 * Tests the check-in record screens against the local OfficeServer. One test signs in through
 * CheckWorkAcTest's helper and opens CheckWorkListActivity through PagedScreens.openLoaded, then
 * checks its single row. It then builds CheckWorkDetailActivity from the intent the row click
 * started and waits for its fields. The other test signs in as operator 1002 and opens
 * CheckWorkCondiActivity. It checks the subordinate spinner and that a date chosen in the picker
 * is written to the to-date field as yyyy-MM-dd.
 */
package com.lanleto.app.sign.checkwork;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.PagedScreens;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.bean.Option;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CheckWorkListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	@Test
	public void listsOnesCheckInsAndOpensOne() throws Exception {
		// CheckWorkAcTest's sign-in helper decides whose records the list shows.
		CheckWorkAcTest.signIn();
		// as CheckWorkAc's title button opens it
		CheckWorkListActivity activity = PagedScreens.openLoaded(CheckWorkListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckWorkListActivity.class), R.id.list);
		ListView list = activity.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// The row's fields are read from a freshly built view for position 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.opername)).getText().toString());
		assertEquals("2024-03-11", ((TextView) row.findViewById(R.id.createdate)).getText().toString());
		assertEquals("正常", ((TextView) row.findViewById(R.id.workstateValue)).getText().toString());
		assertEquals("早退", ((TextView) row.findViewById(R.id.offworkstateValue)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(CheckWorkDetailActivity.class.getName(), open.getComponent().getClassName());
		CheckWorkDetailActivity detail = Robolectric.buildActivity(CheckWorkDetailActivity.class, open).setup().get();
		TextView name = detail.findViewById(R.id.name);
		// await returns whether the condition came true, so assertTrue fails here if the name
		// never loads, rather than letting the checks below fail on an empty text.
		assertTrue(await(() -> name.getText().length() > 0));
		assertEquals("张伟", name.getText().toString());
		assertEquals("公司总部", ((TextView) detail.findViewById(R.id.sign_place)).getText().toString());
		assertEquals("本人手机", ((TextView) detail.findViewById(R.id.sign_phone)).getText().toString());
		assertEquals("客户来访", ((TextView) detail.findViewById(R.id.signout_des)).getText().toString());
	}

	@Test
	public void conditionsOfferTheSubordinatesAndTakeTheDates() throws Exception {
		OfficeDesks.signIn("1002", "13800000002", "222222"); // 李秀英, 张伟's superior
		CheckWorkCondiActivity activity = Robolectric.buildActivity(CheckWorkCondiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckWorkCondiActivity.class)).setup().get();
		Spinner opers = activity.findViewById(R.id.opercheckwork_condi_downoper_sel);
		assertTrue(await(() -> opers.getAdapter() != null));
		// The spinner offers two entries, and getItem returns Option objects; position 1 carries
		// id 1003.
		assertEquals(2, opers.getAdapter().getCount());
		assertEquals("1003", ((Option) opers.getAdapter().getItem(1)).getId());

		activity.findViewById(R.id.opercheckwork_condi_todate_cont).performClick();
		// Idling lets the picker dialog show before it is read as the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 2 is March and the field shows 2024-03-09.
		dialog.updateDate(2024, 2, 9);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-09", ((EditText) activity.findViewById(R.id.opercheckwork_condi_todate_cont)).getText().toString());
	}
}
