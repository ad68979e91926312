package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class CustomAddActivityTest {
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
	 * Waits for the form data, which come from a loading thread, and for the industry spinner's first selection, whose
	 * loading thread shares the screen's responseXml with the save: it is done before the test saves.
	 */
	private static void formLoaded(CustomAddActivity activity) throws InterruptedException {
		for (int i = 0; i < 500 && (activity.loadingDialog.isShowing() || activity.industrySpinner.getAdapter() == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 10; i++) { // the spinner is laid out, and its thread only posts two messages
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	/** 张伟 adds a customer from the list's menu (AddCustomMenuListener's Intent); the server keeps it as his. */
	@Test
	public void addsANewCustomerOfTheSignedInOperator() throws Exception {
		OfficeDesks.signIn("1003", "13800000003", "333333");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photo picker needs the card
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAddActivity.class).putExtra("type", "0");
		CustomAddActivity activity = Robolectric.buildActivity(CustomAddActivity.class, intent).setup().get();
		formLoaded(activity);
		((EditText) activity.findViewById(R.id.kehu_ziliaoname)).setText("冯涛");
		((EditText) activity.findViewById(R.id.kehu_dianhua)).setText("13900001009");
		((EditText) activity.findViewById(R.id.kehu_danwei)).setText("温州鞋业");
		activity.findViewById(R.id.title_ok).performClick();
		Map<String, String> added = null;
		for (int i = 0; i < 500 && added == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (state.customers) {
				for (Map<String, String> customer : state.customers.values()) {
					if ("冯涛".equals(customer.get("customname"))) {
						added = customer;
					}
				}
			}
		}
		assertEquals("1003", added.get("operid"));
		assertEquals("13900001009", added.get("mobileno"));
		assertEquals("温州鞋业", added.get("custcompanyname"));
	}

	/** 张伟 edits 赵敏 as EditCustomClickListener opens the form: her stored values and extension fields load, and the changes are saved. */
	@Test
	public void editsAStoredCustomerWithItsExtensionFields() throws Exception {
		OfficeDesks.signIn("1003", "13800000003", "333333");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAddActivity.class)
				.putExtra("customid", "8001").putExtra("type", "1");
		CustomAddActivity activity = Robolectric.buildActivity(CustomAddActivity.class, intent).setup().get();
		formLoaded(activity);
		assertEquals("赵敏", ((EditText) activity.findViewById(R.id.kehu_ziliaoname)).getText().toString());
		EditText carNo = activity.extLayout.getChildAt(0).findViewById(R.id.kehu_ext_text);
		assertEquals("浙A12345", carNo.getText().toString());
		assertEquals("1985-03-12", ((Button) activity.extLayout.getChildAt(1).findViewById(R.id.kehu_ext_date)).getText().toString());
		assertEquals("转介绍", ((Spinner) activity.extLayout.getChildAt(2).findViewById(R.id.kehu_ext_select)).getSelectedItem().toString());
		assertEquals(View.VISIBLE, activity.industrySpinnerLayout.getVisibility());

		carNo.setText("浙B54321");
		((EditText) activity.findViewById(R.id.kehu_dianhua)).setText("13900001011");
		activity.findViewById(R.id.title_ok).performClick();
		Map<String, String> customer = state.customers.get("8001");
		for (int i = 0; i < 500 && !"浙B54321".equals(customer.get("extcarno")); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			customer = state.customers.get("8001");
		}
		assertEquals("浙B54321", customer.get("extcarno"));
		assertEquals("13900001011", customer.get("mobileno"));
		assertEquals("2", customer.get("extsource"));
	}
}
