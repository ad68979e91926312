package com.lanleto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.lanleto.hgz.HGZClient;
import com.lanleto.hgz.HGZLoginCallBack;
import com.lanleto.timer.LoginCacheDataTimer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** What the office screens' tests share: signing in, waiting on the loading threads, and a described location fix. */
public final class OfficeDesks {
	private OfficeDesks() {
	}

	/**
	 * Signs in through the app's own HGZClient.login (as TelecomUtil.login does) with the mobile number, password and
	 * push token; its answer once it comes: what onSuccess was handed, and what onFailure was (the other null).
	 */
	public static String[] login(String mobile, String password, String token) {
		HGZClient.init(RuntimeEnvironment.getApplication());
		String[] answer = new String[2];
		HGZClient.login(mobile, password, token, new HGZLoginCallBack() {
			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onSuccess(String bean) {
				answer[0] = bean;
			}

			public void onFailure(String msg) {
				answer[1] = msg;
			}
		});
		try {
			await(() -> answer[0] != null || answer[1] != null);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return answer;
	}

	/** The operator signs in with the mobile number and password; the test goes on once the sign-in's cache loader is done. */
	public static void signIn(String id, String mobile, String password) {
		String[] answer = login(mobile, password, "");
		try {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof LoginCacheDataTimer) {
					thread.join();
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertEquals(answer[1], id, AppState.getInstance().operId);
	}

	/** 张伟 (1003) signs in. */
	public static void signInZhangWei() {
		signIn("1003", "13800000003", "333333");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // avatars are cached on the card
	}

	/** A network fix as the location service describes it, with its address (a fresh Geocoder knows none here). */
	public static void describedFix(double latitude, double longitude, String address) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		Bundle described = new Bundle();
		described.putString("desc", address);
		fix.setExtras(described);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/**
	 * Confirms the open dialog with the device offline. The main looper runs only the confirm, so
	 * the thread of that name ends before the screen handles what it sent, as when the answer
	 * comes fast; the looper then runs and the network is back.
	 */
	public static void confirmOffline(String threadName) throws InterruptedException {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		while (confirm.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		while (running(threadName)) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(connectivity).setActiveNetworkInfo(online);
	}

	/** Whether a thread whose class has that simple name is alive. */
	public static boolean running(String threadName) {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getSimpleName().equals(threadName));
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
