package com.lanleto.app.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.R;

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
		return OfficeServer.state().desk.patches.get(id);
	}

	private static PatchListAc open(Intent intent) throws InterruptedException {
		PatchListAc list = Robolectric.buildActivity(PatchListAc.class, intent).setup().get();
		OfficeDesks.await(() -> list.qryAdapter != null);
		return list;
	}

	@Test
	public void theApproverAgreesInTheDetail() throws Exception {
		OfficeDesks.signInZhangWei();
		PatchListAc mine = open(new Intent(RuntimeEnvironment.getApplication(), PatchListAc.class));
		View row = mine.qryAdapter.getView(mine.items.size() - 1, null, mine.listView); // the oldest, approved
		assertEquals("补打卡日期:2026-11-24", ((TextView) row.findViewById(R.id.patchtime)).getText().toString());
		assertEquals("补卡类型:下班", ((TextView) row.findViewById(R.id.patchtype)).getText().toString());

		AppState.getInstance().userId = "1002"; // 李秀英, his approver
		AppState.getInstance().department = "13800000002";
		AppState.getInstance().channelCode = "222222";
		PatchListAc waiting = open(new Intent(RuntimeEnvironment.getApplication(), PatchListAc.class).putExtra("fromreply", "true"));
		assertEquals(1, waiting.qryAdapter.getCount());
		waiting.qryAdapter.getView(0, null, waiting.listView).performClick();
		Intent opened = shadowOf(waiting).getNextStartedActivityForResult().intent;
		assertEquals("2101", opened.getStringExtra("id"));

		PatchDetailedAc detail = Robolectric.buildActivity(PatchDetailedAc.class, opened).setup().get();
		OfficeDesks.await(() -> detail.nameText.getText().length() > 0 && detail.okRadio.isChecked());
		assertEquals("张伟", detail.nameText.getText().toString());
		assertEquals("审批状态:待签", detail.timeSlotText.getText().toString());
		detail.agreeRadio.performClick();
		detail.findViewById(R.id.title_ok).performClick();
		OfficeDesks.await(detail::isFinishing);
		assertEquals("1", patch("2101").getString("status"));
		assertEquals("同意", patch("2101").getJSONArray("replies").getJSONObject(0).getString("replytxt"));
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
		int before = mine.qryAdapter.getCount();
		View row = mine.qryAdapter.getView(0, null, mine.listView); // the newest: 2199
		shadowOf(row).getOnLongClickListener().onLongClick(row);
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		choices.performItemClick(choices.getChildAt(1), 1, 1); // 删除
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		OfficeDesks.await(() -> mine.qryAdapter.getCount() == before - 1);
		assertFalse(OfficeServer.state().desk.patches.containsKey("2199"));
	}
}
