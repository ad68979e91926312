/*
 * Tests the screens that report each operator's visits for a month, done and left: the department
 * list, its query form, the per-operator web page with its JavaScript bridge, and the per-customer
 * detail list. Every test signs in as operator 1002, and PagedScreens.openLoaded builds the
 * listing screens with the id of their list view. The first test walks the whole chain. It seeds
 * the cached operator list the query form offers, then picks a department, a person and a month,
 * hands the form's result back to the list by hand, and checks the one row. Last, it fetches the
 * URL the web page loaded from the local server to check the HTML.
 */
package com.lanleto.app.scene;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.sign.visit.VisitSignMainAc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class NotSceneActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	private static void signIn() {
		OfficeDesks.signIn("1002", "13800000002", "222222"); // 李秀英
	}

	/**
	 * Clicks an item in the latest dialog's single-choice list, handing performItemClick a row the
	 * adapter builds instead of a laid-out child.
	 */
	private static void pick(int position) {
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	@Test
	public void queriesOneOperatorsMonthAndOpensHisPage() throws Exception {
		signIn();
		// the operators cached at sign-in (LoginCacheDataTimer)
		RuntimeEnvironment.getApplication().getSharedPreferences("df_preference", Context.MODE_PRIVATE).edit()
				.putString("oper", "{\"datalist\":[{\"departid\":\"13\",\"departname\":\"市场一组\",\"opername\":\"张伟\",\"operid\":\"1003\"},"
						+ "{\"departid\":\"12\",\"departname\":\"市场部\",\"opername\":\"李秀英\",\"operid\":\"1002\"}]}").commit();
		NotSceneActivity activity = PagedScreens.openLoaded(NotSceneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NotSceneActivity.class), R.id.listview);
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount()); // 市场部 and 市场一组

		activity.findViewById(R.id.title_right).performClick();
		Intent condi = shadowOf(activity).getNextStartedActivity();
		NotAtSceneQryActivity qry = Robolectric.buildActivity(NotAtSceneQryActivity.class, condi).setup().get();
		// The subordinate spinner gets its adapter once the form has loaded, and the department
		// and person choices below need that.
		assertTrue(await(() -> ((android.widget.Spinner) qry.findViewById(R.id.opercheckwork_condi_downoper_sel)).getAdapter() != null));
		qry.findViewById(R.id.choosedept).performClick();
		// Position 1 is the second department offered, 市场一组, and position 0 below is the first
		// person in it.
		pick(1);
		assertEquals("市场一组", ((TextView) qry.findViewById(R.id.dept)).getText().toString());
		qry.findViewById(R.id.chooseperson).performClick();
		pick(0);
		assertEquals("张伟", ((TextView) qry.findViewById(R.id.person)).getText().toString());
		qry.findViewById(R.id.opercheckwork_condi_fromdate_cont).performClick();
		// Running the main looper lets the date dialog show, so getLatestDialog returns it.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog month = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 2 is March and the form returns "2024-03". The
		// day is not part of the result.
		month.updateDate(2024, 2, 3);
		month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		qry.findViewById(R.id.title_ok).performClick();
		Intent chosen = shadowOf(qry).getResultIntent();
		assertEquals("2024-03", chosen.getStringExtra("fromdate"));

		// The chosen operator and month go back to the list as its activity result, and it reloads
		// with them.
		shadowOf(activity).receiveResult(condi, Activity.RESULT_OK, chosen);
		shadowOf(Looper.getMainLooper()).idle();
		// One row and no footer: only the chosen operator is listed, with no further page to load.
		assertTrue(await(() -> list.getAdapter().getCount() == 1 && list.getFooterViewsCount() == 0));
		assertEquals("(三月)情况", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.staffName)).getText().toString());
		assertEquals("总量 : 7", ((TextView) row.findViewById(R.id.zouTotal)).getText().toString());
		assertEquals("完成 : 2", ((TextView) row.findViewById(R.id.zouHave)).getText().toString());
		// The remaining count is the total minus the done ones: 7 − 2 = 5.
		assertEquals("剩余 : 5", ((TextView) row.findViewById(R.id.zouLeave)).getText().toString());
		assertEquals("完成 : 1", ((TextView) row.findViewById(R.id.dianHave)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebNotAtScence.class.getName(), page.getComponent().getClassName());
		WebNotAtScence web = Robolectric.buildActivity(WebNotAtScence.class, page).setup().get();
		assertEquals("张伟三月情况", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.mywebview)).getLastLoadedUrl();
		// The page URL carries the signed-in operator 1002, the company, the chosen operator 1003
		// and the month.
		assertTrue(url, url.endsWith("/http_notatcence?LoginOperID=1002&CompanyID=" + AppState.getInstance().companyId
				+ "&OperID=1003&Month=2024-03"));
		String html;
		// Robolectric's WebView does not fetch pages, so the test opens the same URL itself to
		// read the HTML the server returns.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The customer's cells end with two done-of-total visit pairs, 1/2 and 0/4.
		assertTrue(html, html.contains("<td>赵敏</td><td>杭州远景贸易</td><td>重点客户</td><td>1/2</td><td>0/4</td>"));
	}

	@Test
	public void thePagesVisitButtonOpensTheVisitSignOfTheCustomer() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNotAtScence.class)
				.putExtra("operid", "1002").putExtra("operName", "李秀英").putExtra("month", "本月").putExtra("isself", "true");
		WebNotAtScence web = Robolectric.buildActivity(WebNotAtScence.class, intent).setup().get();
		// The object the page reaches under the name "demo" is a DateFormatUtil, and its visit
		// method is called here as the page would call it.
		DateFormatUtil script = (DateFormatUtil) shadowOf((WebView) web.findViewById(R.id.mywebview)).getJavascriptInterface("demo");
		script.visit("8006", "郑凯"); // as the page's 走访 link calls it, off the UI thread
		// Running the main looper carries out what visit hands to the UI thread, which starts the
		// visit sign screen for that customer.
		shadowOf(Looper.getMainLooper()).idle();
		Intent visit = shadowOf(web).getNextStartedActivity();
		assertEquals(VisitSignMainAc.class.getName(), visit.getComponent().getClassName());
		assertEquals("8006", visit.getStringExtra("scenecustomid"));
		assertEquals("郑凯", visit.getStringExtra("scenecustomname"));
	}

	@Test
	public void detailsListTheCustomersOfTheMonth() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotAtSceneDetailedActivity.class)
				.putExtra("operid", "1003").putExtra("month", "2024-03").putExtra("operName", "张伟");
		NotAtSceneDetailedActivity activity = PagedScreens.openLoaded(NotAtSceneDetailedActivity.class, intent, R.id.listviewDetail);
		assertEquals("张伟三月情况", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		ListView list = activity.findViewById(R.id.listviewDetail);
		// 张伟 has five customers listed for the month.
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("赵敏", ((TextView) first.findViewById(R.id.customName)).getText().toString());
		assertEquals("重点客户", ((TextView) first.findViewById(R.id.dictname)).getText().toString());
		assertEquals("完成(1)", ((TextView) first.findViewById(R.id.haveZou)).getText().toString());
		// Each count is in brackets: one visit done and one left.
		assertEquals("剩余(1)", ((TextView) first.findViewById(R.id.leaveZou)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.btnZou).getVisibility()); // not this month, not 李秀英's customer
	}

	@Test
	public void aRecycledRowShowsAllTheVisitsOfItsCustomer() throws Exception {
		signIn();
		for (String day : new String[]{"05", "06"}) { // 张伟 visits 孙丽华 twice in April: 2 of her 2
			// Map.of gives an immutable map, so it is copied into a HashMap before signdate is
			// added. The ids come out as 9405 and 9406.
			Map<String, String> sign = new HashMap<>(Map.of("opersignid", "94" + day, "operid", "1003", "customid", "8003"));
			sign.put("signdate", "202404" + day);
			OfficeServer.state().visitSigns.put(sign.get("opersignid"), sign);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotAtSceneDetailedActivity.class)
				.putExtra("operid", "1003").putExtra("month", "2024-04").putExtra("operName", "张伟");
		ListView list = PagedScreens.openLoaded(NotAtSceneDetailedActivity.class, intent, R.id.listviewDetail)
				.findViewById(R.id.listviewDetail);
		View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list); // 钱进's row, out of 1
		assertEquals("孙丽华", ((TextView) row.findViewById(R.id.customName)).getText().toString());
		// The recycled row's bar shows 2, both April visits, not a value carried over from 钱进's
		// row.
		assertEquals(2, ((SeekBar) row.findViewById(R.id.zouSeek)).getProgress());
	}
}
