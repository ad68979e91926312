/*
 * Signs in through SSOClient against the local OfficeServer, which starts once before the class's
 * tests and stops after them. The test waits for either callback by polling the main looper, then
 * checks the user JSON it was given and the operator id left in the AppState singleton.
 */
package com.lanleto.hgz.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanleto.AppState;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class SSOClientTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	@Test
	public void seededAppSignsInItsOperator() throws Exception {
		// Slot 0 takes the success result and slot 1 the failure message; the wait loop below ends
		// as soon as either is set.
		final String[] answer = new String[2];
		SSOClient.init(RuntimeEnvironment.getApplication());
		SSOClient.login("westlake", "westlake-sso", new SSOLoginCallBack() {
			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onSuccess(String result) {
				answer[0] = result;
			}

			public void onFailure(String msg) {
				answer[1] = msg;
			}
		});
		// At most 500 rounds of 20 ms, about 10 s. Each round idles Robolectric's main looper, so
		// callbacks posted to it run before the next check.
		for (int i = 0; i < 500 && answer[0] == null && answer[1] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNull(answer[1]);
		JSONObject user = new JSONObject(answer[0]);
		assertEquals("13800000003", user.getString("userid"));
		assertEquals("张伟", user.getString("username"));
		// Signing in as 13800000003 must also store that operator's id, 1003, in the shared
		// AppState.
		assertEquals("1003", AppState.getInstance().operId);
	}
}
