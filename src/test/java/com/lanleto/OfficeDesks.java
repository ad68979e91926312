package com.lanleto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** What the office screens' tests share: a signed-in session and waiting on the loading threads. */
public final class OfficeDesks {
	private OfficeDesks() {
	}

	/** The operator signed in, as HGZClient leaves the session: id, mobile number (the userid sent) and password. */
	public static void signIn(String id, String mobile, String password) {
		AppState.appContext = RuntimeEnvironment.getApplication();
		AppState.getInstance().userId = id;
		AppState.getInstance().department = mobile;
		AppState.getInstance().channelCode = password;
	}

	/** 张伟 (1003) signed in, as HGZClient leaves the session. */
	public static void signInZhangWei() {
		signIn("1003", "13800000003", "333333");
		AppState.getInstance().userToken = "张伟";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // avatars are cached on the card
	}

	/** Runs the main looper until done holds (or ten seconds pass); tells whether it holds. */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}
}
