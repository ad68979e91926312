package com.lanleto.hgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.easemob.chatuidemo.activity.ShowWindowService;
import com.lanleto.AppState;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class HGZClientTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	static final class Answer implements HGZLoginCallBack {
		String success;
		String failure;

		public void onStart() {
		}

		public void onLoading(long total, long current, boolean assis) {
		}

		public void onSuccess(String bean) {
			success = bean;
		}

		public void onFailure(String msg) {
			failure = msg;
		}
	}

	private static Answer login(String id, String pwd) throws InterruptedException {
		HGZClient.init(RuntimeEnvironment.getApplication());
		Answer answer = new Answer();
		HGZClient.login(id, pwd, "push-token", answer);
		for (int i = 0; i < 500 && answer.success == null && answer.failure == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer;
	}

	@Test
	public void seededOperatorSignsIn() throws Exception {
		Answer answer = login("13800000003", "333333");

		assertNull(answer.failure);
		JSONObject user = new JSONObject(answer.success);
		assertEquals("13800000003", user.getString("userid"));
		assertEquals("市场一组", user.getString("departname"));
		assertEquals("张伟", user.getString("username"));
		assertEquals("男", user.getString("gender"));
		assertEquals("张伟", AppState.getInstance().userToken);
		assertEquals("333333", AppState.getInstance().channelCode);
		List<String> chatAccounts = AppState.getInstance().tagListA; // each sign-in adds its accounts
		assertEquals("hx1003", chatAccounts.get(chatAccounts.size() - 1));
		assertEquals("13800000003", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("curmobileno", null));
		assertEquals("push-token", OfficeServer.state().signedIn.get("1003"));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ShowWindowService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordAndUnreachableServerFail() throws Exception {
		Answer refused = login("13800000003", "wrong");
		assertNull(refused.success);
		JSONObject error = new JSONObject(refused.failure);
		assertEquals("2", error.getString("errorcode"));
		assertEquals("密码错误", error.getString("errordesc"));

		OfficeServer.stop();
		try {
			Answer unreachable = login("13800000003", "333333");
			assertNull(unreachable.success);
			assertEquals(-101, new JSONObject(unreachable.failure).getInt("errorcode"));
		} finally {
			OfficeServer.start();
		}
	}
}
