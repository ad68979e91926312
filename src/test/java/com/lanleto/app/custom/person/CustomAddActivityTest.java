package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.utils.DFPreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
	 * Waits for the form's answer, shown once the loading dialog is gone and the industries are listed, and for what
	 * the industry spinner's first selection (its placeholder, shown once laid out) starts: a thread that asks nothing
	 * but empties the screen's responseXml, which the save shares, and leaves a message for the screen. Nothing shows
	 * when it is done: the thread then waits in its looper and its message has been handled.
	 */
	private static void formLoaded(CustomAddActivity activity) throws InterruptedException {
		assertTrue(OfficeDesks.await(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof TypeLoadThread && thread.getState() != Thread.State.WAITING) {
					return false;
				}
			}
			return !activity.loadingDialog.isShowing() && activity.industrySpinner.getSelectedView() != null
					&& !activity.handler.hasMessages(5);
		}));
	}

	/**
	 * The user picks the option of that name; the listener hears it once, from the spinner's layout, as on a device
	 * (Robolectric's setSelection(int) also calls it at once, which would send each query twice).
	 */
	private static void pick(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i, false);
			}
		}
	}

	/**
	 * 陈静, who has no customers yet, adds one from the list's menu (AddCustomMenuListener's Intent) with a duty, a
	 * level, a place (the cities and zones load as she picks) and an industry's fields; the server keeps it as hers,
	 * and the customer's detail, opened from the list the form returns to, shows them.
	 */
	@Test
	public void addsANewCustomerOfTheSignedInOperator() throws Exception {
		OfficeDesks.signIn("1004", "13800000004", "444444");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photo picker needs the card
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAddActivity.class).putExtra("type", "0");
		CustomAddActivity activity = Robolectric.buildActivity(CustomAddActivity.class, intent).setup().get();
		formLoaded(activity);
		((EditText) activity.findViewById(R.id.kehu_ziliaoname)).setText("冯涛");
		((EditText) activity.findViewById(R.id.kehu_dianhua)).setText("13900001009");
		((EditText) activity.findViewById(R.id.kehu_danwei)).setText("温州鞋业");
		((EditText) activity.findViewById(R.id.kehu_dizhi_jiedao)).setText("文三路90号");
		pick(activity.dutySpinner, "采购经理");
		pick(activity.levelSpinner, "重点客户");
		pick(activity.provinceSpinner, "浙江省");
		assertTrue(OfficeDesks.await(() -> activity.citySpinner.getCount() == 3)); // 选择所在地市, 杭州市, 宁波市
		pick(activity.citySpinner, "杭州市");
		assertTrue(OfficeDesks.await(() -> activity.zoneSpinner.getCount() == 3));
		pick(activity.zoneSpinner, "西湖区");
		pick(activity.industrySpinner, "商贸");
		assertTrue(OfficeDesks.await(() -> activity.dictLayout.getChildCount() == 2));
		((EditText) activity.dictLayout.getChildAt(0).findViewById(R.id.kehu_ext_text)).setText("茶叶");
		pick(activity.dictLayout.getChildAt(1).findViewById(R.id.kehu_ext_select), "中型");
		activity.findViewById(R.id.title_ok).performClick();
		assertTrue(OfficeDesks.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null)); // 新建成功！…
		Map<String, String> added = null;
		for (Map<String, String> customer : state.customers.values()) {
			added = "冯涛".equals(customer.get("customname")) ? customer : added;
		}
		assertEquals("1004", added.get("operid"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 否: to the list
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		ListView rows = list.findViewById(R.id.listview);
		assertTrue(OfficeDesks.await(() -> rows.getAdapter() != null)); // from the sign-in's cache, which the save added to
		for (int i = 0; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if ("冯涛".equals(((TextView) row.findViewById(R.id.list_item_name)).getText().toString())) {
				rows.performItemClick(row, i, i);
			}
		}
		CustomDetailActivity detail = Robolectric.buildActivity(CustomDetailActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		assertTrue(OfficeDesks.await(() -> CustomDetailActivityTest.detailShown(detail)));
		assertEquals("13900001009", ((TextView) detail.findViewById(R.id.kehu_dianhua)).getText().toString());
		assertEquals("温州鞋业", ((TextView) detail.findViewById(R.id.kehu_danwei)).getText().toString());
		assertEquals("采购经理", ((TextView) detail.findViewById(R.id.kehu_zhiwei)).getText().toString());
		assertEquals("重点客户", ((TextView) detail.findViewById(R.id.kehu_ziliao_jibie)).getText().toString());
		assertEquals("浙江省杭州市西湖区文三路90号", ((TextView) detail.findViewById(R.id.kehu_dizhi_tv)).getText().toString());
		ViewGroup fields = detail.findViewById(R.id.extlo); // the company's three extension fields, then the industry's
		assertEquals("主营商品", ((TextView) fields.getChildAt(3).findViewById(R.id.kehu_text)).getText().toString());
		assertEquals("茶叶", ((TextView) fields.getChildAt(3).findViewById(R.id.kehu_val)).getText().toString());
		assertEquals("经营规模", ((TextView) fields.getChildAt(4).findViewById(R.id.kehu_text)).getText().toString());
		assertEquals("中型", ((TextView) fields.getChildAt(4).findViewById(R.id.kehu_val)).getText().toString());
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
		assertTrue(OfficeDesks.await(activity::isFinishing)); // 编辑成功
		Map<String, String> customer = state.customers.get("8001");
		assertEquals("浙B54321", customer.get("extcarno"));
		assertEquals("13900001011", customer.get("mobileno"));
		assertEquals("2", customer.get("extsource"));
		assertEquals("1", customer.get("customlvlid")); // her level, 重点客户, was shown and kept
		assertTrue(DFPreferenceUtils.getCustomCache(activity).contains("13900001011")); // the list reads the cache
	}
}
