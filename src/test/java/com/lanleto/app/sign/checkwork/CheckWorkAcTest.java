/*
 * Exercises the attendance screen under Robolectric against a local office server: signing in only
 * inside a place's range, the ticking clock, the reminder with its alarms and notification, and
 * signing out early. Shared helpers sign in operator 1003, push simulated locations into the
 * shadowed LocationManager, and open the screen, waiting for both of its startup answers before
 * any click. ownShiftChosen adds a shift that ends at midnight to the server's state and picks it
 * as the screen's last shift type. The reminder and early-sign-out results therefore depend on the
 * real clock. Check-ins persist across tests in the class, so tests take the last map value as the
 * newest record.
 */
package com.lanleto.app.sign.checkwork;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.alarm.AlarmReceiver;
import com.lanleto.app.alarm.AlarmService;
import com.lanleto.utils.MyPermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CheckWorkAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	public static void signIn() {
		OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
	}

	/** A fix from the location device, at 09:10 and the given seconds on 1 December 2026. */
	public static void fix(double latitude, double longitude, int second) {
		// The simulated location uses the network provider when the shadow lists it and GPS
		// otherwise, so it comes from a provider the shadowed manager actually has.
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
				? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(20);
		Calendar at = Calendar.getInstance();
		// The wall-clock time of the reading is set to 09:10 plus the given seconds. The stored
		// check-in time and the lateness flag asserted below come from this value, not from the
		// real time.
		at.set(2026, Calendar.DECEMBER, 1, 9, 10, second);
		location.setTime(at.getTimeInMillis());
		// Elapsed realtime grows with the seconds argument. Calls with 0 and then 30 give readings
		// 30 s apart, so the second reading is not held back as too close to the first.
		location.setElapsedRealtimeNanos(second * 1_000_000_000L);
		shadowOf(manager).simulateLocation(location);
		// Idling the main looper delivers the location to the screen's listeners before the
		// caller's next click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the screen as WorkSignHomeAty does and waits for both of its answers: the day's shift, shown in its label,
	 * and then the reminder query, whose answer colours the reminder's label (grey when off, blue when on).
	 */
	private static CheckWorkAc open() throws InterruptedException {
		CheckWorkAc activity = Robolectric.buildActivity(CheckWorkAc.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckWorkAc.class)).setup().get();
		TextView clock = activity.findViewById(R.id.clocktext);
		// Either colour counts as an answered reminder query. The wait accepts both because the
		// server may return the reminder on or off.
		int off = activity.getResources().getColor(R.color.text_gray);
		int on = activity.getResources().getColor(R.color.text_blue);
		assertTrue(await(() -> ((TextView) activity.findViewById(R.id.signWorkType)).getText().length() > 0
				&& (clock.getCurrentTextColor() == off || clock.getCurrentTextColor() == on)));
		return activity;
	}

	@Test
	public void signsInWithinThePlacesRangeOnly() throws Exception {
		signIn();
		// Location permissions are granted before open(), so the screen's setup runs with them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION);
		CheckWorkAc activity = open();
		assertEquals("正常班(上班0830下班1730)", ((TextView) activity.findViewById(R.id.signWorkType)).getText().toString());

		activity.findViewById(R.id.chooseLocate).performClick();
		ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		// Clicks the first listed place, whose name then shows in the location label.
		places.performItemClick(places.getChildAt(0), 0, 0);
		assertEquals("公司总部", ((TextView) activity.findViewById(R.id.signWorkLocate)).getText().toString());

		View signIn = activity.findViewById(R.id.am_sign_btn);
		signIn.performClick(); // no fix yet
		assertEquals(activity.getString(R.string.checkwork_no_pos_location_info_text), ShadowToast.getTextOfLatestToast());

		fix(30.2900, 120.1300, 0); // about 1.1 km north of the place, whose range is 300 m
		signIn.performClick();
		assertEquals(activity.getString(R.string.checkwork_not_checkposrange_text), ShadowToast.getTextOfLatestToast());

		// Counting the check-ins first lets the wait detect exactly one new record among those
		// that earlier tests may have left in the shared state.
		int before = OfficeServer.state().checkIns.size();
		fix(30.2810, 120.1302, 30); // the device passes on fixes 2 s apart at least
		signIn.performClick();
		// The wait needs three things: the new record is stored, the sign-in button is hidden and
		// the sending thread is gone. Only then do the assertions below see settled state.
		assertTrue(await(() -> OfficeServer.state().checkIns.size() == before + 1 && signIn.getVisibility() == View.GONE
				&& !OfficeDesks.running("LocationLoaderThread"))); // the sending thread ended
		// The newest check-in is taken as the last value in the map's iteration order, so this
		// relies on the server's map keeping insertion order.
		Map<String, String> checkIn = null;
		for (Map<String, String> each : OfficeServer.state().checkIns.values()) {
			checkIn = each; // the newest
		}
		assertNotNull(checkIn);
		assertEquals("1003", checkIn.get("operid"));
		assertEquals("20261201", checkIn.get("createdate"));
		// Only the first 12 characters (yyyyMMddHHmm) are compared, because the stored value is
		// longer than the minute.
		assertEquals("202612010910", checkIn.get("worklocationtime").substring(0, 12));
		// The latitude 30.2810 is stored as "30.281", with the trailing zero dropped.
		assertEquals("30.281", checkIn.get("worklatitude"));
		assertEquals("迟到", checkIn.get("worklateflagname")); // 09:10 against 08:30
		assertEquals(View.VISIBLE, activity.findViewById(R.id.am_arrive_time).getVisibility());
		assertEquals("公司总部", ((TextView) activity.findViewById(R.id.am_arrive_place)).getText().toString());
	}

	@Test
	public void theClockCountsSixtySecondsToTheMinute() throws Exception {
		signIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION);
		CheckWorkAc activity = open();
		ViewGroup clock = activity.findViewById(R.id.am_current_time);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next tick shows the server's time
		// The clock's two children hold HH:mm and ss, which are joined into one LocalTime.
		LocalTime shown = LocalTime.parse(((TextView) clock.getChildAt(0)).getText() + ":" + ((TextView) clock.getChildAt(1)).getText());
		// Sixty one-second ticks must move the shown time on by exactly one minute. A tick that
		// passes midnight still compares equal, because LocalTime.plusMinutes also wraps.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tick a second
		}
		LocalTime later = shown.plusMinutes(1);
		assertEquals(later.format(DateTimeFormatter.ofPattern("HH:mm")), ((TextView) clock.getChildAt(0)).getText().toString());
		assertEquals(later.format(DateTimeFormatter.ofPattern("ss")), ((TextView) clock.getChildAt(1)).getText().toString());
	}

	@Test
	public void turnsTheReminderOnAndSetsItsDays() throws Exception {
		CheckWorkAc activity = ownShiftChosen();
		TextView clock = activity.findViewById(R.id.clocktext);
		assertEquals("未开启", clock.getText().toString());

		// The label changes at once, but the server record arrives later, hence the await. The
		// default weekdays are 1 to 5, and the dialog below adds sat and sun as 6 and 7.
		activity.findViewById(R.id.setclock).performClick();
		assertEquals("已开启", clock.getText().toString());
		assertTrue(await(() -> OfficeServer.state().checkNotices.size() == 1));
		Map<String, String> notice = OfficeServer.state().checkNotices.values().iterator().next();
		assertEquals("2400", notice.get("offtime")); // the chosen shift's
		assertEquals("1,2,3,4,5", notice.get("weekday"));

		// Saturday and Sunday are toggled on in the week dialog. The server updates the same
		// notice map in place, which is why the await can poll the notice object fetched earlier
		// and the record count stays 1.
		activity.findViewById(R.id.circleAlert).performClick();
		android.app.Dialog week = ShadowDialog.getLatestDialog();
		week.findViewById(R.id.sat).performClick(); // on
		week.findViewById(R.id.sun).performClick(); // on
		week.findViewById(R.id.submit).performClick();
		assertTrue(await(() -> "1,2,3,4,5,6,7,".equals(notice.get("weekday"))));
		assertEquals(1, OfficeServer.state().checkNotices.size());

		// Exactly two alarms are scheduled. The loop keeps the one aimed at AlarmReceiver for
		// firing and checks the trigger time of the other.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm am = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				am = alarm;
			} else {
				assertEquals("2350", new SimpleDateFormat("HHmm").format(new Date(alarm.triggerAtTime))); // 10 minutes before 24:00
			}
		}
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the sign-in's
		alarms.fireAlarm(am); // inside the 10 minutes before the shift
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records started services without running them, so the intent the receiver
		// started is captured and the service is built and started by hand.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA); // the service tells the weekday by its Chinese name
		Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
		// The default locale is restored straight after, so later code sees the original locale.
		Locale.setDefault(locale);
		// A notification with id 0 shows the service posted its reminder.
		assertNotNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));

		activity.findViewById(R.id.setclock).performClick(); // off
		// Turning the reminder off cancels both alarms.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/** 晚班, the operator's own shift at the server, from 5 minutes on to midnight, chosen on the opened screen. */
	private static CheckWorkAc ownShiftChosen() throws Exception {
		// From 23:55 onwards, now plus 5 minutes would reach 00:00 or later and fall outside
		// today's shift. For example, at 23:57 it would be 00:02. The loop therefore sleeps in 10
		// s steps until the clock passes midnight.
		while (new SimpleDateFormat("HHmm").format(new Date()).compareTo("2354") > 0) {
			Thread.sleep(10_000); // the reminder is of today's shift
		}
		Calendar on = Calendar.getInstance();
		on.add(Calendar.MINUTE, 5);
		JSONObject shift = new JSONObject();
		shift.put("pachkworktimesetid", String.valueOf(OfficeServer.state().checkShifts.size() + 1));
		shift.put("chkname", "晚班");
		// ontime is now plus 5 minutes as HHmm; offtime "2400" marks midnight in the same
		// four-digit form.
		shift.put("ontime", new SimpleDateFormat("HHmm").format(on.getTime()));
		shift.put("offtime", "2400");
		OfficeServer.state().checkShifts.add(shift);
		// The shift is put into the server state before the screen opens and asks for shifts, so
		// the answer includes it.
		signIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION);
		CheckWorkAc activity = open();
		activity.findViewById(R.id.chooseType).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		// The added shift is the last entry of the type list, so the row at getCount() - 1 is
		// clicked.
		types.performItemClick(types.getChildAt(types.getCount() - 1), types.getCount() - 1, 0);
		return activity;
	}

	@Test
	public void signsOutEarlyFromTheChosenShiftAsTheServerSays() throws Exception {
		CheckWorkAc activity = ownShiftChosen();
		activity.findViewById(R.id.chooseLocate).performClick();
		ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
		places.performItemClick(places.getChildAt(0), 0, 0);
		// The same 09:10 reading inside the first place's range as in the sign-in test.
		fix(30.2810, 120.1302, 30);
		View signOut = activity.findViewById(R.id.pm_sign_btn);
		signOut.performClick();
		// The sign-out button hides only after the server's answer, so waiting on it orders the
		// record checks after that answer.
		assertTrue(await(() -> signOut.getVisibility() == View.GONE));
		Map<String, String> checkIn = null;
		for (Map<String, String> each : OfficeServer.state().checkIns.values()) {
			checkIn = each; // the newest
		}
		assertEquals("早退", checkIn.get("offworkleaveflagname")); // 09:10 against 24:00
		assertTrue(((TextView) activity.findViewById(R.id.pm_arrive_time)).getText().toString().endsWith("早退"));
		OfficeServer.state().checkIns.values().remove(checkIn); // the day's sign-in is another test's
	}
}
