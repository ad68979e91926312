/*
 * Exercises the customer-location map screens under Robolectric, with location permissions granted
 * and fixes injected through the shadow location manager. The first test feeds a fix that carries
 * a description and expects one marker. It opens that marker's info window, confirms the dialog,
 * and checks the returned latitude and description. It then passes them to the map display screen
 * and counts that screen's marker. The second test pauses and resumes the screen before the fix
 * arrives and still expects the marker.
 */
package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.Marker;
import com.lanleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCustomLocAcTest {

	/**
	 * Looks up the fragment with id map in the given activity and returns its AMap; both screens
	 * tested here are read through it.
	 */
	private static AMap map(android.support.v4.app.FragmentActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * A new customer's place: the screen locates the user, his fix's marker is taken as the
	 * customer's place and handed back; the map then shows the customer there.
	 */
	@Test
	public void takesTheFixAsTheCustomersPlaceAndShowsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions are granted before setup, so they are in place when the activity is created
		// and starts locating.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Empty latitude, longitude and description extras describe a customer with no saved place
		// yet.
		Intent pick = new Intent(app, AddCustomLocAc.class).putExtra("cusLat", "").putExtra("cusLog", "").putExtra("cusDes", "");
		AddCustomLocAc activity = Robolectric.buildActivity(AddCustomLocAc.class, pick).setup().get();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.2782);
		fix.setLongitude(120.1352);
		Bundle described = new Bundle(); // the fix as the location service describes it
		described.putString("desc", "杭州市西湖区文三路90号");
		fix.setExtras(described);
		// simulateLocation hands the fix to the registered listeners; idling the main looper then
		// runs what the activity posted in response.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		List<Marker> markers = map(activity).getMapScreenMarkers();
		// Exactly one marker, the one placed for the fix.
		assertEquals(1, markers.size());

		View window = activity.getInfoWindow(markers.get(0)); // as the map asks when the marker is tapped
		// Tapping the window's title opens a confirmation whose message is the fix's description,
		// a newline, then the prompt.
		window.findViewById(R.id.title).performClick();
		assertEquals("杭州市西湖区文三路90号\n以此作为客户位置",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Confirming finishes the screen with a result intent; its lat extra is the string 30.2782
		// and des is the description from the fix's extras.
		assertTrue(activity.isFinishing());
		Intent place = shadowOf(activity).getResultIntent();
		assertEquals("30.2782", place.getStringExtra("lat"));
		assertEquals("杭州市西湖区文三路90号", place.getStringExtra("des"));

		// The returned lat, log and des go straight into MapShowAc's cusLat, cusLog and cusDes
		// extras, with 赵敏 as the title.
		Intent show = new Intent(app, MapShowAc.class).putExtra("cusLat", place.getStringExtra("lat"))
				.putExtra("cusLog", place.getStringExtra("log")).putExtra("cusDes", place.getStringExtra("des")).putExtra("title", "赵敏");
		MapShowAc shown = Robolectric.buildActivity(MapShowAc.class, show).setup().get();
		assertEquals("赵敏", ((TextView) shown.findViewById(R.id.title_text)).getText().toString());
		assertEquals(1, map(shown).getMapScreenMarkers().size());
	}

	/** The screen is left while it locates; back on it, the fix still comes and is shown. */
	@Test
	public void locatesAgainWhenTheScreenComesBackWhileLocating() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent pick = new Intent(app, AddCustomLocAc.class).putExtra("cusLat", "").putExtra("cusLog", "").putExtra("cusDes", "");
		// Setup, then pause, then resume stands for leaving and coming back before any fix has
		// arrived; the fix injected afterwards must still reach a listener.
		AddCustomLocAc activity = Robolectric.buildActivity(AddCustomLocAc.class, pick).setup().pause().resume().get();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.2782);
		fix.setLongitude(120.1352);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// One marker shows that locating works after the resume.
		assertEquals(1, map(activity).getMapScreenMarkers().size());
	}
}
