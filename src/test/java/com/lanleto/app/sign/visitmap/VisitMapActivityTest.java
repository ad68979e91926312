/*
 * Checks that the visit map draws one operator's visits for a day as an ordered track. The test
 * adds a second visit to the server's in-memory state, opens the map for operator 1003 and that
 * day, and waits until both visits are loaded. It then reads the activity's trace positions and
 * the markers on screen.
 */
package com.lanleto.app.sign.visitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps2d.model.Marker;
import com.lanleto.OfficeDesks;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class VisitMapActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	@Test
	public void drawsOneDaysVisitsOfTheOperatorAsATrack() throws Exception {
		OfficeDesks.signIn("1002", "13800000002", "222222"); // 李秀英 looks at 张伟's day
		// 张伟 signed at a second customer later that day
		Map<String, String> later = new LinkedHashMap<>(OfficeServer.state().visitSigns.get("9002"));
		// Starting from a copy of visit 9002 keeps its other fields, such as the operator and day,
		// while the lines below overwrite id, customer, time, address and coordinates.
		later.put("opersignid", "9010");
		later.put("customid", "8004");
		later.put("signtime", "163000");
		later.put("signaddr", "宁波市鄞州区天童南路");
		later.put("signlongitude", "121.5600");
		later.put("signlatitude", "29.8200");
		OfficeServer.state().visitSigns.put("9010", later);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitMapActivity.class)
				.putExtra("operid", "1003").putExtra("fromdate", "20240312");
		VisitMapActivity activity = Robolectric.buildActivity(VisitMapActivity.class, intent).setup().get();
		// Loading is asynchronous: up to 500 rounds of 20 ms, about ten seconds, idling the main
		// looper each time so posted results run, and stopping as soon as two positions exist.
		for (int i = 0; i < 500 && activity.tracePositions.size() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, activity.tracePositions.size());
		assertEquals("孙丽华", activity.tracePositions.get(0).dataMap.get("customname")); // the track runs from the first visit
		// The second position comes from the added record, whose signlatitude text parses to
		// 29.82.
		assertEquals(29.82, activity.tracePositions.get(1).latLng.latitude, 1e-9);
		boolean start = false; // the map centres on the start, whose marker is on screen
		for (Marker marker : activity.aMap.getMapScreenMarkers()) {
			start |= "起点 孙丽华  14:15".equals(marker.getTitle()) && "宁波市北仑区明州路188号".equals(marker.getSnippet());
		}
		assertTrue(start);
	}
}
