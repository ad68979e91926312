/*
 * Covers OfficeDesks.login against OfficeServer. login returns two strings: the user JSON with a
 * null second string on success, or null and an error JSON on failure. The success test also
 * checks what a sign-in leaves behind: the operator and password in AppState, an appended chat
 * account, the phone number in default preferences, the push token recorded by the server and a
 * started ShowWindowService. The failure test covers a wrong password and a stopped server.
 */
package com.lanleto.hgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.easemob.chatuidemo.activity.ShowWindowService;
import com.lanleto.AppState;
import com.lanleto.OfficeDesks;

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

	@Test
	public void seededOperatorSignsIn() throws Exception {
		String[] answer = OfficeDesks.login("13800000003", "333333", "push-token");

		assertNull(answer[1]);
		JSONObject user = new JSONObject(answer[0]);
		assertEquals("13800000003", user.getString("userid"));
		assertEquals("市场一组", user.getString("departname"));
		assertEquals("张伟", user.getString("username"));
		assertEquals("男", user.getString("gender"));
		assertEquals("张伟", AppState.getInstance().operName);
		assertEquals("333333", AppState.getInstance().password);
		List<String> chatAccounts = AppState.getInstance().hxServerAccountKeys; // each sign-in adds its accounts
		assertEquals("hx1003", chatAccounts.get(chatAccounts.size() - 1));
		assertEquals("13800000003", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("curmobileno", null));
		// The server's signedIn map keys the operator id to the push token sent with the login.
		assertEquals("push-token", OfficeServer.state().signedIn.get("1003"));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ShowWindowService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordAndUnreachableServerFail() throws Exception {
		String[] refused = OfficeDesks.login("13800000003", "wrong", "push-token");
		assertNull(refused[0]);
		JSONObject error = new JSONObject(refused[1]);
		assertEquals("2", error.getString("errorcode"));
		assertEquals("密码错误", error.getString("errordesc"));

		// With the shared server stopped, the next login cannot connect; the finally block
		// restarts it so that later tests in the class still find it, even when an assertion here
		// fails.
		OfficeServer.stop();
		try {
			String[] unreachable = OfficeDesks.login("13800000003", "333333", "push-token");
			assertNull(unreachable[0]);
			assertEquals(-101, new JSONObject(unreachable[1]).getInt("errorcode"));
		} finally {
			OfficeServer.start();
		}
	}
}
