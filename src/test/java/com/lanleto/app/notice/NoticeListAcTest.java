/*
 * Drives the notice screens in Robolectric against a local OfficeServer that is started once for
 * the class: the list and its detail, marking a notice read, comments, downloading an attachment,
 * and voting. Each test signs in, builds every next screen from the Intent the previous one
 * started, waits with OfficeDesks.await for the background loads, then checks both the views and
 * the server-side notice read through notice(id). The attachment test stops the server in the
 * middle and starts it again, so the server must be running once that test returns for the later
 * tests and the class teardown.
 */
package com.lanleto.app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeListAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * Reads the server's stored JSON for a notice, so a test can check what the app's request
	 * changed on the server and not only what the screen shows.
	 */
	private static JSONObject notice(String id) {
		return OfficeServer.state().desk.notices.get(id);
	}

	@Test
	public void listsTheNoticesAndOpeningOneMarksItRead() throws Exception {
		OfficeDesks.signInZhangWei();
		NoticeListAc list = Robolectric.buildActivity(NoticeListAc.class).setup().get();
		// The count below reads the adapter, so the test waits until the list screen has set one.
		OfficeDesks.await(() -> list.adapter != null);
		assertEquals(3, list.adapter.getCount()); // the topped one first, then the newest
		// A null convertView makes the adapter inflate and bind a fresh row, which can be read and
		// clicked without the list being laid out.
		View row = list.adapter.getView(0, null, list.listView);
		assertEquals("关于年终总结的通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("评论(1)", ((TextView) row.findViewById(R.id.comment)).getText().toString());
		// Robolectric records the started activity instead of opening it, so the Intent is taken
		// from the shadow and the detail screen is built from it by hand.
		row.performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals("3001", opened.getStringExtra("panoticeid"));

		NoticeDetailedAc detail = Robolectric.buildActivity(NoticeDetailedAc.class, opened).setup().get();
		// The content is made visible only after the notice's detail has come back, so publishUser
		// and fileText are filled once this holds.
		OfficeDesks.await(() -> detail.contentScroll.getVisibility() == View.VISIBLE);
		assertEquals("王建国", detail.publishUser.getText().toString());
		assertEquals("附件(1)", detail.fileText.getText().toString());
		detail.haveRead.performClick();
		// Marking as read asks first in a dialog, and its positive button sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		OfficeDesks.await(() -> "已读".contentEquals(detail.haveRead.getText()));
		// The readers array on the server must now hold 1003, the operator id that signInZhangWei
		// uses.
		assertTrue(notice("3001").getJSONArray("readers").contains("1003"));
	}

	@Test
	public void commentsAreAddedAndDeleted() throws Exception {
		OfficeDesks.signInZhangWei();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCommentListAc.class).putExtra("panoticeid", "3003");
		NoticeCommentListAc comments = Robolectric.buildActivity(NoticeCommentListAc.class, intent).setup().get();
		OfficeDesks.await(() -> comments.adapter != null);
		// Notice 3003 starts with no comments, so the one posted below is the only row and the
		// server's array holds exactly one.
		assertEquals(0, comments.adapter.getCount());
		((TextView) comments.findViewById(R.id.commentEdit)).setText("周五我带客户资料。");
		comments.postButton.performClick();
		OfficeDesks.await(() -> comments.adapter.getCount() == 1);
		View row = comments.adapter.getView(0, null, comments.commentList);
		assertEquals("周五我带客户资料。", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals(1, notice("3003").getJSONArray("comments").size());

		// Calls the row's long-click listener directly, and that listener opens the dialog of
		// choices for the comment.
		shadowOf(row).getOnLongClickListener().onLongClick(row);
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		// The first choice is the delete, as both the adapter and the server's comments array
		// dropping to zero confirm.
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		OfficeDesks.await(() -> comments.adapter.getCount() == 0);
		assertEquals(0, notice("3003").getJSONArray("comments").size());
	}

	@Test
	public void anAttachedFileIsDownloadedAndOpened() throws Exception {
		OfficeDesks.signInZhangWei();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailedAc.class).putExtra("panoticeid", "3001");
		NoticeDetailedAc detail = Robolectric.buildActivity(NoticeDetailedAc.class, intent).setup().get();
		// The attachment button shows only once the notice's detail has loaded.
		OfficeDesks.await(() -> detail.chooseFile.getVisibility() == View.VISIBLE);
		detail.chooseFile.performClick();
		NoticeFileAc files = Robolectric.buildActivity(NoticeFileAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView list = files.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		TextView button = row.findViewById(R.id.down);
		assertEquals("下载", button.getText().toString());
		OfficeServer.stop(); // the first try fails: the row offers to go on
		button.performClick();
		// Passing the same row back as convertView makes the adapter rebind it, so the button text
		// shows the row's current download state.
		assertTrue(OfficeDesks.await(() -> "继续".contentEquals(((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.down)).getText())));
		OfficeServer.start();
		// With the server back, the second click on the 继续 button runs the download again, and
		// this time it completes.
		button.performClick();
		OfficeDesks.await(() -> "打开".contentEquals(((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.down)).getText()));
		// The file is saved under external storage, in a folder whose name ends with the signed-in
		// operator's mobile number.
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), "keysoftnotice13800000003/年终总结模板.txt");
		assertEquals("一、全年工作回顾\n二、明年工作计划\n", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
		// Once the button reads 打开, the same click opens the saved file with an ACTION_VIEW Intent
		// instead of downloading it again.
		button.performClick();
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith("年终总结模板.txt"));
	}

	@Test
	public void aVoteIsCastAndCounted() throws Exception {
		OfficeDesks.signInZhangWei();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailedAc.class).putExtra("panoticeid", "3002");
		NoticeDetailedAc detail = Robolectric.buildActivity(NoticeDetailedAc.class, intent).setup().get();
		OfficeDesks.await(() -> detail.toVote.getVisibility() == View.VISIBLE);
		detail.toVote.performClick();
		// The vote screen is started for a result, so its Intent comes from the for-result record.
		Intent voteIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		ActivityController<NoticeVoteMainAc> voting = Robolectric.buildActivity(NoticeVoteMainAc.class, voteIntent).setup();
		NoticeVoteMainAc vote = voting.get();
		OfficeDesks.await(() -> vote.dataAdapter != null);
		vote.dataAdapter.getView(0, null, vote.listView).performClick(); // 相声
		vote.dataAdapter.getView(2, null, vote.listView).performClick(); // 小品
		vote.postButton.performClick();
		OfficeDesks.await(vote::isFinishing);
		// Posting finishes the screen with RESULT_OK, and the server stores the chosen item ids
		// comma-joined under the voter's operator id.
		assertEquals(Activity.RESULT_OK, shadowOf(vote).getResultCode());
		assertEquals("3301,3303", notice("3002").getJSONObject("votes").getString("1003"));
		voting.destroy();

		// opened again after voting: the counts, with his own choices marked
		NoticeVoteMainAc counted = Robolectric.buildActivity(NoticeVoteMainAc.class,
				new Intent(voteIntent).putExtra("hasvote", 1).putExtra("myVoteItems", "3301,3303")).setup().get();
		OfficeDesks.await(() -> counted.dataAdapter != null);
		View third = counted.dataAdapter.getView(2, null, counted.listView);
		// The third item shows its vote count and share: 2 votes at 40.0% means the share is taken
		// from five votes in all.
		assertEquals("2(40.0%)", ((TextView) third.findViewById(R.id.votesum)).getText().toString());
		// The mark shows because 3303, the third item, is in the myVoteItems passed in.
		assertEquals(View.VISIBLE, third.findViewById(R.id.mark).getVisibility());
	}
}
