/*
 * Drives the app wall activity under Robolectric by opening it with a posid and passing gdtmsg
 * URLs straight to its web view client, as the page would send them. The checks show that the
 * posid reaches the page data, download_sys enqueues a DownloadManager request, website starts an
 * intent for the named browser, and closewall finishes the wall. Two further checks cover the body
 * PostRequestThread sends and the extras a download notification keeps.
 */
package com.qq.e.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.obvelin.game.fight2.GameScreens;
import com.qq.e.ads.QqBannerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app wall shows its page, its messages reach the wall's handlers, its back link closes it. */
@RunWith(RobolectricTestRunner.class)
public class AppwallTest {
	@Before
	public void keepApplication() {
		GameScreens.begin();
	}

	/**
	 * Builds the wall through create, start and resume with posid wall7, the value the page check
	 * then looks for.
	 */
	private static AppwallActivity openWall() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AppwallActivity.class).putExtra("posid", "wall7");
		return Robolectric.buildActivity(AppwallActivity.class, start).setup().get();
	}

	/**
	 * Takes the wall's web view as the first child of the activity's content frame, so the cast
	 * holds only while the web view is placed first.
	 */
	private static WebView content(AppwallActivity wall) {
		return (WebView)((ViewGroup)wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void wallShowsItsPageDownloadsAndCloses() {
		AppwallActivity wall = openWall();
		WebView web = content(wall);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("window['GDTMOBDATA'] = {") && page.contains("'posid':'wall7','adtype':'maw'"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"gdtmsg://ads.example/download_sys?url=http%3A%2F%2F127.0.0.1%3A9%2Fw.apk&pkgname=com.example.w");
		DownloadManager dm = (DownloadManager)wall.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor download = dm.query(new DownloadManager.Query());
		assertTrue(download.moveToFirst());
		assertEquals("http://127.0.0.1:9/w.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertEquals(Uri.fromFile(new File(DownloadUtil.getDownloadPath("com.example.w"))).toString(),
				download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gdtmsg://ads.example/closewall");
		// The wall's finishing state is checked only after the main looper runs, so any work the
		// close message posts there has already taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void websiteOpensInTheNamedBrowser() throws Exception {
		AppwallActivity wall = openWall();
		ComponentName view = QqBannerTest.installBrowser(wall.getPackageManager());
		WebView web = content(wall);
		// The browser parameter decodes to com.example.browser:com.example.browser.Home, the
		// package and activity of the browser installed above.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"gdtmsg://ads.example/website?url=http%3A%2F%2Fb.example%2F&browser=com.example.browser%3Acom.example.browser.Home");
		Intent open = shadowOf(wall).getNextStartedActivity();
		assertEquals("http://b.example/", open.getDataString());
		assertEquals(view, wall.getPackageManager().resolveActivity(open, 0).activityInfo.getComponentName());
	}

	@Test
	public void postSendsAFieldWithoutValue() throws Exception {
		BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			// run() is called directly, so the post completes on the test thread before the poll.
			// A field with no '=' is expected to go out with an empty value, so a=1&b arrives as
			// a=1&b=.
			new PostRequestThread("http://127.0.0.1:" + server.getAddress().getPort() + "/p", "a=1&b").run();
			assertEquals("a=1&b=", bodies.poll(5, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void eachDownloadNotificationKeepsItsOwnApp() {
		Context app = RuntimeEnvironment.getApplication();
		// Two notifications are built in a row. The first one's tap intent must still carry
		// com.example.a and its own url, not the values of the later com.example.b notification.
		Notification first = DownloadUtil.buildNotification("A", app, "com.example.a", "http://127.0.0.1:9/a.apk");
		DownloadUtil.buildNotification("B", app, "com.example.b", "http://127.0.0.1:9/b.apk");
		Intent tap = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals("com.example.a", tap.getStringExtra("pkgname"));
		assertEquals("http://127.0.0.1:9/a.apk", tap.getStringExtra("durl"));
	}
}
