package com.lanleto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens a screen whose paged list loads its first page as the screen is created. */
public final class PagedScreens {

	/**
	 * Creates the screen, waits until the list's loading footer goes with the first page, and only then starts,
	 * resumes and shows it: the list bases fill their adapters on the loading thread, and a layout pass before the
	 * page is handed on would see the adapter change unannounced.
	 */
	public static <T extends Activity> T openLoaded(Class<T> screen, Intent intent, int listId) throws InterruptedException {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
		ListView list = controller.get().findViewById(listId);
		// A footer still present is taken as the first page still loading. After about ten seconds
		// it goes on regardless.
		for (int i = 0; i < 500 && list.getFooterViewsCount() > 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// These are the steps setup() runs after create, only delayed until the page is in.
		return controller.start().postCreate(null).resume().visible().get();
	}
}
