package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.lanleto.AppState;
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

	/** 张伟 adds a customer from the list's menu (AddCustomMenuListener's Intent); the server keeps it as his. */
	@Test
	public void addsANewCustomerOfTheSignedInOperator() throws Exception {
		AppState.getInstance().userId = "1003";
		AppState.getInstance().department = "13800000003";
		AppState.getInstance().channelCode = "333333";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photo picker needs the card
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAddActivity.class).putExtra("type", "0");
		CustomAddActivity activity = Robolectric.buildActivity(CustomAddActivity.class, intent).setup().get();
		for (int i = 0; i < 500 && activity.loadingDialog.isShowing(); i++) { // the form data come from a loading thread
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
}
