/*
 * Opens AboutUsActivity against the local OfficeServer and waits until its WebView has been given
 * a URL. It then checks the title, the version line and the loaded address, and fetches that
 * address directly to confirm what the server serves.
 */
package com.lanleto.app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	@Test
	public void loadsTheAboutPageFromTheServer() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		WebView page = about.findViewById(R.id.aboutus);
		// The URL is set later, so the main looper is idled until the shadow records it; after
		// about ten seconds await gives up and the assertions below fail.
		OfficeDesks.await(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("关于我们", about.title_bean.getText().toString());
		assertEquals("当前版本：1.0.1", ((TextView) about.findViewById(R.id.currentVersion)).getText().toString());
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18631/web_about", url);
		// The shadow WebView records the URL but loads nothing, so the page content is read
		// straight from the server.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("西湖信息科技"));
		}
	}
}
