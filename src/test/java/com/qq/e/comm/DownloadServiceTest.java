/*
 * Runs DownloadService under Robolectric against a local HTTP server that answers with fixed
 * bytes, a chunked body, an apk read from the build output, or a 404. Each test starts the service
 * for one URL, finds the task in DownloadTaskManager by that URL, and polls the task's
 * notification until it shows the finished text or the failure text. The tests then check the task
 * status, the saved bytes and file name, the install intent, the analytics log line and the order
 * of DownloadListener calls.
 */
package com.qq.e.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.obvelin.game.fight2.GameScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The download service fetches an app with progress notifications and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private static final byte[] APK = new byte[5000];
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		GameScreens.begin();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app", ex -> { // app.apk, and apps%2Fgame.apk
			ex.sendResponseHeaders(200, APK.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(APK);
			}
		});
		server.createContext("/chunked.apk", ex -> {
			// A response length of 0 makes HttpServer send the body chunked, with no
			// Content-Length header.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(APK);
			}
		});
		server.createContext("/valid.apk", ex -> {
			byte[] apk = Files.readAllBytes(new File("target/fight2.ap_").toPath());
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(apk);
			}
		});
		server.createContext("/gone.apk", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		// The listener is static and outlives a test, so each test starts with none.
		DownloadService.listener = null;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Starts the service for the file and waits (bounded) for the notification of the result. */
	private DownloadItem download(String file) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url).putExtra("title", "Game"))
				.create().startCommand(0, 1);
		DownloadItem task = DownloadTaskManager.findByKey(url);
		// Polls at most 400 times, 10 ms apart (about four seconds), and idles the main looper on
		// each pass so queued notification updates land. It stops on the finished text or on any
		// text that begins with the failure text.
		for (int i = 0; i < 400 && !notificationText(task).matches("点击安装|下载失败.*"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return task;
	}

	private static String notificationText(DownloadItem task) {
		NotificationManager nm = (NotificationManager)RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(task.getTaskId());
		// An empty string stands for no notification yet, so matches() in the polling loop never
		// receives null.
		return n == null ? "" : String.valueOf(shadowOf(n).getContentText());
	}

	@Test
	public void downloadsTheAppAndAsksToInstallIt() throws Exception {
		DownloadItem task = download("app.apk");
		// Status 2 is the value expected after a completed download. The failure test expects 4.
		assertEquals(2, task.getStatus());
		assertArrayEquals(APK, Files.readAllBytes(new File(task.getLocalPath()).toPath()));
		assertEquals("点击安装", notificationText(task));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.parse("file:///" + task.getLocalPath()), install.getData());
	}

	@Test
	public void failedDownloadIsMarkedFailed() throws Exception {
		DownloadItem task = download("gone.apk");
		assertEquals(4, task.getStatus());
		assertEquals("下载失败,点击重试", notificationText(task));
		// A failed download starts no activity, so no install is requested.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
		// the analytics event keeps the one "com.qq.e/mad/" prefix EventReporter adds
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics"))
			log += item.msg + "\n";
		// The event label is expected to be the requested file name, gone.apk, after the event id.
		assertTrue(log, log.contains(" event com.qq.e/mad/downloaderr gone.apk"));
	}

	@Test
	public void encodedSlashInTheNameAndChunkedResponseStillDownload() throws Exception {
		DownloadItem task = download("apps%2Fgame.apk");
		assertEquals(2, task.getStatus());
		// The name is cut at the encoded slash, so apps%2Fgame.apk is saved as game.apk directly
		// inside DOWNLOAD_DIR.
		assertEquals(DownloadTask.DOWNLOAD_DIR + "/game.apk", task.getLocalPath());
		// a chunked response has no content length
		task = download("chunked.apk");
		assertEquals(2, task.getStatus());
		assertArrayEquals(APK, Files.readAllBytes(new File(task.getLocalPath()).toPath()));
	}

	@Test
	public void listenerIsToldEachOutcome() throws Exception {
		List<String> heard = new ArrayList<>();
		DownloadService.listener = new DownloadListener() {
			public void onDownloadStarted(DownloadItem task) { heard.add("started"); }
			public void onDownloadFinished(DownloadItem task) { heard.add("finished"); }
			public void onDownloadFailed(DownloadItem task) { heard.add("failed"); }
			public void onInstallRequested(DownloadItem task) { heard.add("install"); }
		};
		// gone.apk is expected to add started and then failed. The first valid.apk adds started
		// and then finished.
		download("gone.apk");
		download("valid.apk");
		DownloadItem task = download("valid.apk");// the apk is there: only its install starts
		assertEquals(Arrays.asList("started", "failed", "started", "finished", "install"), heard);
		// a download from the popup dialog leaves a listener without a web view
		DownloadService.listener = new WebViewDownloadListener(null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		download("valid.apk");
		// Even with a listener whose web view is null, the install still starts for the same file
		// as the third download.
		assertEquals(Uri.parse("file:///" + task.getLocalPath()), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}
}
