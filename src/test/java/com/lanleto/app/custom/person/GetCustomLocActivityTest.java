/*
 * Exercises GetCustomLocActivity, which picks a visit location for a customer, with no server.
 * Each test grants location permissions and turns GPS off so the screen uses the network provider,
 * then feeds it a simulated network fix whose extras carry a description. The first test follows
 * the fix through the GPS-settings prompt, then a map tap that the activity's geocoder
 * reverse-geocodes, then the confirmation that starts VisitSignAddAty. The second test checks that
 * a fix is still handled after the screen goes to the background and back before any fix arrives.
 */
package com.lanleto.app.custom.person;

import static com.lanleto.app.custom.person.CustomQryAcTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.R;
import com.lanleto.app.sign.visit.VisitSignAddAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GetCustomLocActivityTest {

	/**
	 * Opens the screen with the customer's name and id as extras and runs setup. The controller is
	 * returned so callers can drive further lifecycle steps.
	 */
	private static ActivityController<GetCustomLocActivity> open(Application app) {
		return Robolectric.buildActivity(GetCustomLocActivity.class, new Intent(app, GetCustomLocActivity.class)
				.putExtra("scenecustomname", "赵敏").putExtra("scenecustomid", "8001")).setup();
	}

	/** Location allowed and GPS off, so the screen locates over the network. */
	private static LocationManager networkOnly(Application app) {
		// The permissions are granted before the screen is built, so they are already in place
		// when it asks for locations.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		return locations;
	}

	private static String message() {
		// Reads the message view of the most recent dialog. It throws if no dialog has been shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** A network fix at 文三路90号, as the location service describes it. */
	private static void simulateNetworkFix(LocationManager locations) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.2782);
		fix.setLongitude(120.1352);
		Bundle described = new Bundle();
		// The description goes under the extras key desc; the expected dialog text below shows the
		// screen reading it from there.
		described.putString("desc", "杭州市西湖区文三路90号");
		fix.setExtras(described);
		shadowOf(locations).simulateLocation(fix);
	}

	/**
	 * The network fix is marked (GPS being off, the screen offers its settings); a tapped point is
	 * reverse-geocoded and, confirmed, goes to the sign screen.
	 */
	@Test
	public void marksTheFixAndTakesATappedPointReverseGeocoded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager locations = networkOnly(app);
		GetCustomLocActivity activity = open(app).get();

		simulateNetworkFix(locations);
		shadowOf(Looper.getMainLooper()).idle();
		// With GPS off, the dialog joins the fix description with a prompt to turn GPS on. Its
		// positive button starts the system location settings action.
		assertEquals("网络定位成功:\n杭州市西湖区文三路90号\n检测到您未开启GPS定位，是否需要开启？", message());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "杭州市西湖区文三路100号");
		// The shadow geocoder answers reverse lookups with this single address, so the tapped
		// point below resolves to it.
		shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(address));
		// The settings dialog is kept so the wait below can tell the new confirmation dialog apart
		// from it.
		Dialog settings = ShadowDialog.getLatestDialog();
		activity.onMapClick(new LatLng(30.2790, 120.1360)); // as the map hands on a tap
		// The confirmation only appears once the geocoder has answered, so the test polls until a
		// different AlertDialog becomes the latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != settings);
		assertEquals("杭州市西湖区文三路100号\n以此作为签到位置", message());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		Intent sign = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisitSignAddAty.class.getName(), sign.getComponent().getClassName());
		assertEquals("杭州市西湖区文三路100号", sign.getStringExtra("posdesc"));
		// The sign intent carries the tapped point, 30.2790, not the earlier fix at 30.2782. The
		// two are compared with a 1e-9 tolerance.
		assertEquals(30.2790, sign.getDoubleExtra("latitude", 0), 1e-9);
		assertTrue(activity.isFinishing());
	}

	/** The screen goes to the background before the first fix; back in front, the fix still comes and is marked. */
	@Test
	public void aFixAfterAPauseBeforeTheFirstOneIsMarked() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager locations = networkOnly(app);
		// The screen is paused, stopped, restarted, started and resumed before any fix arrives, so
		// its location listening must still work after the trip to the background.
		open(app).pause().stop().restart().start().resume();

		simulateNetworkFix(locations);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络定位成功:\n杭州市西湖区文三路90号\n检测到您未开启GPS定位，是否需要开启？", message());
	}
}
