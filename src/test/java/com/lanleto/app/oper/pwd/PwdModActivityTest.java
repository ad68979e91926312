/*
 * Tests the password change screen PwdModActivity against the local OfficeServer. The submit
 * helper opens a fresh screen, fills the old, new and repeated passwords and presses the button.
 * The test covers local validation toasts, a wrong old password rejected by the server, and a
 * successful change. That change finishes the screen, updates operator 1004 on the server, and is
 * the password the next sign-in needs.
 */
package com.lanleto.app.oper.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class PwdModActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	private static PwdModActivity submit(String old, String fresh, String again) {
		PwdModActivity screen = Robolectric.buildActivity(PwdModActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.textoldpwd)).setText(old);
		((TextView) screen.findViewById(R.id.textnewpwd)).setText(fresh);
		((TextView) screen.findViewById(R.id.textnewpwd2)).setText(again);
		screen.findViewById(R.id.button1).performClick();
		return screen;
	}

	/** Signs in through HGZClient; the failure text, or null when signed in. */
	private static String signIn(String mobile, String password) {
		return OfficeDesks.login(mobile, password, "")[1];
	}

	@Test
	public void theNewPasswordIsTakenBySigningInAfter() throws Exception {
		assertNull(signIn("13800000004", "444444")); // 陈静
		// Empty fields and a repeat that does not match are answered by toasts at once, so these
		// are asserted without waiting.
		submit("", "", "");
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		submit("444444", "555555", "555556");
		assertEquals("新密码二次输入不一致", ShadowToast.getTextOfLatestToast());

		PwdModActivity wrong = submit("444440", "555555", "555555");
		// The wrong old password is only rejected once the server answers, so the toast is
		// awaited.
		OfficeDesks.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		PwdModActivity changed = submit("444444", "555555", "555555");
		OfficeDesks.await(changed::isFinishing);
		assertEquals("成功修改您的登陆密码", ShadowToast.getTextOfLatestToast());
		assertEquals("555555", OfficeServer.state().operators.get("1004").password);

		// The old password now fails and the new one succeeds, and AppState then holds 555555.
		assertNotNull(signIn("13800000004", "444444"));
		assertNull(signIn("13800000004", "555555"));
		assertEquals("555555", AppState.getInstance().password);
	}
}
