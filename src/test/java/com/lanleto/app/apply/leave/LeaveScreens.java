package com.lanleto.app.apply.leave;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanleto.AppState;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Signing in and waiting for the leave screens' loads (xUtils and SOAP calls on their own threads). */
public final class LeaveScreens {

	/** The operator signed in, as HGZClient leaves the session: id, mobile number (the userid sent) and password. */
	public static void signIn(String id, String mobile, String password) {
		AppState.appContext = RuntimeEnvironment.getApplication();
		AppState.getInstance().userId = id;
		AppState.getInstance().department = mobile;
		AppState.getInstance().channelCode = password;
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
