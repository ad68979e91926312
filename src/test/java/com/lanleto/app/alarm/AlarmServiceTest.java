package com.lanleto.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanleto.app.sign.checkwork.CheckWorkAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
	/**
	 * Taken at construction, before chinese() changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void chinese() {
		Locale.setDefault(Locale.CHINA); // the service tells the weekday by its Chinese name
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
	}

	/** The shift's on time (as ChkTimeItemClickListener saves it, with its off time 9 hours later), reminders 10 minutes ahead. */
	private static Application shiftStartsAt(Calendar at) {
		// Only the time of day counts; the date is fixed. E.g. 08:30:00 gives on "19700101083000"
		// and off "19700101173000".
		String on = "19700101" + new SimpleDateFormat("HHmmss").format(at.getTime());
		// Moves the caller's Calendar too; it ends 9 hours later.
		at.add(Calendar.HOUR_OF_DAY, 9);
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("df_preference", Context.MODE_PRIVATE).edit().putString("on_time", on)
				.putString("off_time", "19700101" + new SimpleDateFormat("HHmmss").format(at.getTime()))
				.putString("remind_minutes", "10").putString("work_days", "1,2,3,4,5,6,7").commit();
		return app;
	}

	/** Five minutes from now, or today's last second when that comes sooner; under half a minute before midnight, it waits for the new day. */
	private static Calendar soon() throws InterruptedException {
		Calendar at = Calendar.getInstance(), last = Calendar.getInstance();
		last.set(Calendar.HOUR_OF_DAY, 23);
		last.set(Calendar.MINUTE, 59);
		last.set(Calendar.SECOND, 59);
		// E.g. at 23:59:40 it sleeps 21 seconds to 00:00:01 and tries again, so the shift never
		// spills into tomorrow.
		if (last.getTimeInMillis() - at.getTimeInMillis() < 30_000) {
			Thread.sleep(last.getTimeInMillis() - at.getTimeInMillis() + 2_000); // the reminder is of today's shift
			return soon();
		}
		at.add(Calendar.MINUTE, 5);
		// Five minutes lies within the 10-minute lead; from 23:55 on, 23:59:59 is returned instead
		// of a time after midnight.
		return at.before(last) ? at : last;
	}

	/** Half an hour from now, or half an hour ago when that would be tomorrow: either way beyond the lead time today. */
	private static Calendar beyondTheLeadTime() {
		Calendar at = Calendar.getInstance();
		int today = at.get(Calendar.DATE);
		at.add(Calendar.MINUTE, 30);
		// E.g. at 23:45, 00:15 would be tomorrow, so 23:15 is taken instead.
		if (at.get(Calendar.DATE) != today) {
			at.add(Calendar.MINUTE, -60);
		}
		return at;
	}

	private static NotificationManager alarm(Application app) {
		// The receiver only asks for AlarmService; the test checks that request and then runs the
		// service itself.
		new AlarmReceiver().onReceive(app, new Intent());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void remindsOfTheShiftStartingSoonAndOpensCheckIn() throws Exception {
		NotificationManager notifications = alarm(shiftStartsAt(soon()));
		Notification reminder = shadowOf(notifications).getNotification(0);
		assertNotNull(reminder);
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(CheckWorkAc.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void remindsOfTheShiftEndingSoon() throws Exception {
		Calendar on = soon();
		// shiftStartsAt adds the 9 hours back, so the off time is the soon time.
		on.add(Calendar.HOUR_OF_DAY, -9); // its off time comes soon
		Application app = shiftStartsAt(on);
		new AlarmPmReceiver().onReceive(app, new Intent());
		Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(0));
	}

	@Test
	public void leavesAShiftBeyondTheLeadTimeAlone() {
		NotificationManager notifications = alarm(shiftStartsAt(beyondTheLeadTime()));
		assertNull(shadowOf(notifications).getNotification(0));
		// Neither notification id 0 nor 1 was posted.
		assertNull(shadowOf(notifications).getNotification(1));
	}
}
