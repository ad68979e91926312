/*
 * Tests the feedback questions: sending one from QAAddActivity, paging through QAListActivity, and
 * deleting a question there, against the shared server whose questions list the tests read and add
 * to directly. The send test shows that an empty question is refused before a filled one is sent.
 * The list test adds fifteen extra questions for operator 1003 so his list runs past one page. It
 * then calls the list's own scroll listener to load the next page, and deletes the newest question
 * once offline and once with the server up.
 */
package com.lanleto.app.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class QAMainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * The server's live list: adding to it gives the server new questions, and reading it shows
	 * what the app sent or deleted.
	 */
	private static List<JSONObject> questions() {
		return OfficeServer.state().desk.questions;
	}

	@Test
	public void sendsAQuestionButNotAnEmptyOne() throws Exception {
		OfficeDesks.signInZhangWei();
		QAMainActivity main = Robolectric.buildActivity(QAMainActivity.class).setup().get();
		// Calls the screen's button handler directly with no View, and it starts the add screen.
		main.sendmsgbtn(null);
		Intent add = shadowOf(main).getNextStartedActivity();

		QAAddActivity empty = Robolectric.buildActivity(QAAddActivity.class, add).setup().get();
		shadowOf(empty).setCurrentFocus(empty.findViewById(R.id.et)); // the field in focus, as typing leaves it
		empty.findViewById(R.id.title_add_layout).performClick();
		assertEquals("意见反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.title_add_layout).getVisibility()); // to submit once typed

		// A second add screen is built from the same Intent, so the filled case starts from an
		// empty form.
		QAAddActivity filled = Robolectric.buildActivity(QAAddActivity.class, add).setup().get();
		((TextView) filled.findViewById(R.id.et)).setText("希望公告能推送提醒。");
		shadowOf(filled).setCurrentFocus(filled.findViewById(R.id.et));
		filled.findViewById(R.id.title_add_layout).performClick();
		OfficeDesks.await(filled::isFinishing);
		// A new question is added to the end of the server's list, so the last entry is the one
		// just sent.
		JSONObject sent = questions().get(questions().size() - 1);
		assertEquals("希望公告能推送提醒。", sent.getString("question"));
		assertEquals("1003", sent.getString("operid"));
		assertEquals(QAListActivity.class.getName(), shadowOf(filled).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsEarlierQuestionsPageByPageAndDeletesOne() throws Exception {
		OfficeDesks.signInZhangWei();
		for (int i = 1; i <= 15; i++) { // fifteen more than his own: two pages
			JSONObject question = new JSONObject();
			question.put("qaid", String.valueOf(4500 + i));
			question.put("operid", "1003");
			question.put("question", "问题" + i);
			// The times differ only in their last two digits, 01 to 15, so 问题15 is the newest and
			// comes first in the list.
			question.put("qtime", String.format("202612010900%02d", i));
			question.put("qstatus", "0");
			question.put("answer", "");
			question.put("atime", "");
			questions().add(question);
		}
		// Counts every question of 1003 on the server, the ones already there plus the fifteen
		// added, which is what the list holds once both pages are in.
		int his = (int) questions().stream().filter(q -> "1003".equals(q.getString("operid"))).count();
		// Only onCreate runs here; start, resume and the first layout wait until the first page
		// has arrived.
		ActivityController<QAListActivity> controller = Robolectric.buildActivity(QAListActivity.class).create();
		ListView list = controller.get().findViewById(R.id.listview);
		OfficeDesks.await(() -> ((com.lanleto.app.qa.adapter.QAListView) list).itemCount > 0); // no layout pass before the page is in
		controller.start().resume().visible();
		// The first page shows the fifteen newest rows. The footer is not counted.
		assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("问题15", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.wen_tv)).getText().toString());

		// The list view is its own scroll listener, and the two calls below play a user reaching
		// its end.
		AbsListView.OnScrollListener pager = (AbsListView.OnScrollListener) list;
		// First visible 0, 16 visible, 16 in all: the fifteen rows plus the footer are all on
		// screen, so the last item is showing, and the idle state that follows asks for the next
		// page.
		pager.onScroll(list, 0, 16, 16);
		pager.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		OfficeDesks.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == his);
		View oldest = list.getAdapter().getView(his - 1, null, list);
		assertEquals("考勤页面能否显示本月迟到次数？", ((TextView) oldest.findViewById(R.id.wen_tv)).getText().toString());
		// The oldest question already has an answer, so its answer block is shown.
		assertEquals(View.VISIBLE, oldest.findViewById(R.id.answer_ll).getVisibility());

		list.getAdapter().getView(0, null, list).findViewById(R.id.delbtn).performClick();
		OfficeDesks.confirmOffline("DeleteThread");
		// Offline, the delete shows the network toast and removes nothing.
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the deleting dialog closed all the same

		list.getAdapter().getView(0, null, list).findViewById(R.id.delbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the delete thread drops the row from the adapter's data, then has the list redrawn: the count it shows
		assertTrue(OfficeDesks.await(() -> list.getCount() - list.getFooterViewsCount() == his - 1));
		// Row 0 was 问题15, whose qaid is 4500 + 15 = 4515, and the server no longer has it.
		assertTrue(questions().stream().noneMatch(q -> "4515".equals(q.getString("qaid"))));
	}
}
