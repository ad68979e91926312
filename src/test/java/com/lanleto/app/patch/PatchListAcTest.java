/*
 * Covers clock-in correction requests against the local OfficeServer, whose state each test reads
 * and edits directly. Requests are composed in PatchAddAc, listed in PatchListAc, approved in
 * PatchDetailedAc, and edited or deleted while waiting. Each test begins with the same OfficeDesks
 * sign-in helper; the approval test then signs in as operator 1002 and lists the requests waiting
 * for that operator by setting fromreply. Tests that add a workflow or a patch remove it again, in
 * a finally block or through the screen's delete, because leftover entries would change the counts
 * and order that other tests see.
 */
package com.lanleto.app.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.common.ChooseWorkFlowAc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class PatchListAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	private static JSONObject patch(String id) {
		// Returns the server's live JSON for a patch id; tests read its fields after screens have
		// acted on it.
		return OfficeServer.state().desk.patches.get(id);
	}

	private static PatchListAc open(Intent intent) throws InterruptedException {
		PatchListAc list = Robolectric.buildActivity(PatchListAc.class, intent).setup().get();
		// The list fills its adapter after the server answers, so open waits until qryAdapter is
		// set.
		OfficeDesks.await(() -> list.qryAdapter != null);
		return list;
	}

	@Test
	public void aRequestIsSentToTheApproverOfItsWorkflow() throws Exception {
		OfficeDesks.signInZhangWei();
		PatchAddAc add = Robolectric.buildActivity(PatchAddAc.class).setup().get();
		// The add form is ready only once the approver's name is shown and checkTypes is filled.
		// The first post then fails locally because no date has been chosen.
		OfficeDesks.await(() -> "李秀英".contentEquals(add.operText.getText()) && !add.checkTypes.isEmpty());
		add.findViewById(R.id.btnpost).performClick();
		assertEquals("请选择补卡日期", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.choosedate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 is December and the request is stored with
		// checktime 20261210.
		date.updateDate(2026, 11, 10);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) add.findViewById(R.id.remarkValue)).setText("在客户处开会，未能打卡");
		add.findViewById(R.id.chooseLocate).performClick();
		ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		places.performItemClick(places.getChildAt(1), 1, 1); // 宁波办事处
		add.findViewById(R.id.btnpost).performClick();
		// Posting is answered asynchronously, and on success the screen starts PatchListAc.
		OfficeDesks.await(() -> shadowOf(add).peekNextStartedActivity() != null);
		assertEquals(PatchListAc.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// The test does not know the new request's id, so it finds the request by its check date.
		JSONObject sent = OfficeServer.state().desk.patches.values().stream()
				.filter(p -> "20261210".equals(p.getString("checktime"))).findFirst().get();
		assertEquals("宁波办事处", sent.getString("companychkworksetname"));
		assertEquals("1002", sent.getString("recvoper"));
		// recvoper is the approver whose name the form showed. The linked application records
		// workflow 4.
		assertEquals("4", OfficeServer.state().applications.get(sent.getString("opfillclockapplyid")).workflowid);
	}

	@Test
	public void withTwoWorkflowsTheChosenOneNamesTheApprover() throws Exception {
		OfficeDesks.signInZhangWei();
		// Adds a second workflow with applytype 11 and a single step for operator 1001, so the
		// form has two workflows to offer.
		OfficeState.Workflow second = new OfficeState.Workflow();
		second.id = "9";
		second.name = "补签：总经理";
		second.applytype = "11";
		second.steps.add("1001");
		OfficeServer.state().workflows.put(second.id, second);
		try {
			PatchAddAc add = Robolectric.buildActivity(PatchAddAc.class).setup().get();
			// both of its answers: the workflows, and the check-in settings (the types 打卡类型 offers)
			OfficeDesks.await(() -> add.workFlowLayout.getVisibility() == View.VISIBLE && !add.checkTypes.isEmpty());
			// The workflow row starts ChooseWorkFlowAc for a result. The test builds that screen
			// from the captured intent, clicks its second row, then hands that screen's result
			// code and intent back to the add screen.
			add.workFlowLayout.performClick();
			ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();
			ChooseWorkFlowAc flows = Robolectric.buildActivity(ChooseWorkFlowAc.class, choose.intent).setup().get();
			LinearLayout rows = flows.findViewById(R.id.content);
			// Two rows: the existing workflow and the one added above.
			assertEquals(2, rows.getChildCount());
			rows.getChildAt(1).performClick();
			shadowOf(add).receiveResult(choose.intent, shadowOf(flows).getResultCode(), shadowOf(flows).getResultIntent());
			OfficeDesks.await(() -> "王建国".contentEquals(add.operText.getText()));
			assertEquals("1001", add.operId);
		} finally {
			// Removing the added workflow leaves later tests with the original set.
			OfficeServer.state().workflows.remove(second.id);
		}
	}

	@Test
	public void theApproverAgreesInTheDetail() throws Exception {
		OfficeDesks.signInZhangWei();
		PatchListAc mine = open(new Intent(RuntimeEnvironment.getApplication(), PatchListAc.class));
		View row = mine.qryAdapter.getView(mine.items.size() - 1, null, mine.listView); // the oldest, approved
		assertEquals("补打卡日期:2026-11-24", ((TextView) row.findViewById(R.id.patchtime)).getText().toString());
		assertEquals("补卡类型:下班", ((TextView) row.findViewById(R.id.patchtype)).getText().toString());

		OfficeDesks.signIn("1002", "13800000002", "222222"); // 李秀英, his approver
		// fromreply switches the list to the requests waiting for the signed-in approver, here
		// exactly one, id 2101.
		PatchListAc waiting = open(new Intent(RuntimeEnvironment.getApplication(), PatchListAc.class).putExtra("fromreply", "true"));
		assertEquals(1, waiting.qryAdapter.getCount());
		waiting.qryAdapter.getView(0, null, waiting.listView).performClick();
		Intent opened = shadowOf(waiting).getNextStartedActivityForResult().intent;
		assertEquals("2101", opened.getStringExtra("id"));

		PatchDetailedAc detail = Robolectric.buildActivity(PatchDetailedAc.class, opened).setup().get();
		// The wait covers both the loaded name and okRadio being checked, before the test switches
		// the choice to agree.
		OfficeDesks.await(() -> detail.nameText.getText().length() > 0 && detail.okRadio.isChecked());
		assertEquals("张伟", detail.nameText.getText().toString());
		assertEquals("审批状态:待签", detail.timeSlotText.getText().toString());
		detail.agreeRadio.performClick();
		detail.findViewById(R.id.title_ok).performClick();
		OfficeDesks.await(detail::isFinishing);
		// Status 1 and a first reply reading 同意 record the approval on the server.
		assertEquals("1", patch("2101").getString("status"));
		assertEquals("同意", patch("2101").getJSONArray("replies").getJSONObject(0).getString("replytxt"));
	}

	@Test
	public void aWaitingRequestOpensForEditWithItsType() throws Exception {
		OfficeDesks.signInZhangWei();
		// The clone keeps patch 2102's type. A new id, status 0 and a later creation time make it
		// a waiting request that sorts first in the list.
		JSONObject waiting = (JSONObject) patch("2102").clone(); // 下班
		waiting.put("opfillclockapplyid", "2198");
		waiting.put("status", "0");
		waiting.put("createdatetime", "20261213080000");
		OfficeServer.state().desk.patches.put("2198", waiting);
		try {
			PatchListAc mine = open(new Intent(RuntimeEnvironment.getApplication(), PatchListAc.class));
			View row = mine.qryAdapter.getView(0, null, mine.listView); // the newest: 2198
			// The long-click listener is called directly; its dialog lists the edit choice first
			// and the delete choice second.
			shadowOf(row).getOnLongClickListener().onLongClick(row);
			ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
			choices.performItemClick(choices.getChildAt(0), 0, 0); // 编辑
			// The edit screen is built from the intent started for a result, and the check type is
			// read only after checkTypes has loaded.
			PatchAddAc edit = Robolectric.buildActivity(PatchAddAc.class, shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
			OfficeDesks.await(() -> !edit.checkTypes.isEmpty());
			assertEquals("下班", ((TextView) edit.findViewById(R.id.checktypetext)).getText().toString());
		} finally {
			OfficeServer.state().desk.patches.remove("2198");
		}
	}

	@Test
	public void aWaitingRequestIsDeletedByItsApplicant() throws Exception {
		OfficeDesks.signInZhangWei();
		JSONObject waiting = (JSONObject) patch("2101").clone();
		waiting.put("opfillclockapplyid", "2199");
		waiting.put("status", "0");
		waiting.put("createdatetime", "20261212080000");
		OfficeServer.state().desk.patches.put("2199", waiting);
		PatchListAc mine = open(new Intent(RuntimeEnvironment.getApplication(), PatchListAc.class));
		// The count is taken after loading; deleting must lower it by one and remove 2199 from the
		// server.
		int before = mine.qryAdapter.getCount();
		View row = mine.qryAdapter.getView(0, null, mine.listView); // the newest: 2199
		shadowOf(row).getOnLongClickListener().onLongClick(row);
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		choices.performItemClick(choices.getChildAt(1), 1, 1); // 删除
		// Deleting goes through a confirmation dialog, whose positive button sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		OfficeDesks.await(() -> mine.qryAdapter.getCount() == before - 1);
		assertFalse(OfficeServer.state().desk.patches.containsKey("2199"));
	}
}
