/*
 * Robolectric tests of the game-ad loader against a loopback HttpServer that the code's plain-HTTP
 * requests reach through the http.proxyHost and http.proxyPort properties. Each test runs
 * GameAd.init, waits for the GameListLoader threads, then checks the chosen game id, the saved
 * picture, the state files and the token, or what the splash and the more-games page open. Setup
 * and teardown both wait for loaders, so no loader thread outlives its server or the proxy
 * settings.
 */
package com.obvelin.game.fight2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Cross-promotion and more games. A loopback server answers the code's own URLs through Java's
 * proxy settings: a path ending in .txt gets the game list, one ending in .jpg a picture as wide as its name's number.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
	private static final String TOKEN = "a1b2c3d4e5f6";
	/**
	 * Each line after the first is a hash-marked id and link; the 2007 line also carries TOKEN
	 * after #@, which GameAd.getExtraToken is expected to return.
	 */
	private static final String LIST = "2007,101,102,\n"
			+ "#0#market://search?q=pub:Promo\n"
			+ "#-3#http://more.example/games\n"
			+ "#2007#market://details?id=com.obvelin.game.fight2#@" + TOKEN + "#\n"
			+ "#101#market://details?id=com.example.one\n"
			+ "#102#market://details?id=com.example.two\n";
	private HttpServer server;
	/**
	 * The served list, per test; a test may replace it before load to vary the format.
	 */
	private String list = LIST;

	@Before
	public void startServer() throws Exception {
		GameScreens.begin();
		awaitLoader(); // the Application's own load, made before the proxy is set
		// Port 0 lets the system pick a free port, read back below for the proxy.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.endsWith(".txt") ? list.getBytes(StandardCharsets.US_ASCII)
					: path.endsWith(".jpg") ? picture(path) : null;
			// Unknown paths get 404 with length -1, meaning no body, so the loader sees a failed
			// request.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		// Set only after the server starts so the port is known; from here HttpURLConnection sends
		// every http URL to this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() throws Exception {
		awaitLoader();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private static byte[] picture(String path) throws IOException {
		// For "/101.jpg" the width is 101, and the height is always 30.
		int width = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Written as PNG though served for .jpg paths.
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Waits, bounded, for the loader threads GameAd has started. */
	private static void awaitLoader() throws InterruptedException {
		// Joins only GameListLoader threads, up to 10 seconds each, so a stuck loader cannot hang
		// the run.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof GameListLoader) {
				thread.join(10000);
			}
		}
	}

	/** The code's own init path (as the Application runs it), now that the server is up. */
	private static void load() throws InterruptedException {
		GameAd.init();
		awaitLoader();
	}

	private static String state(String name) throws IOException {
		// The state files sit beside the ad picture, in the parent folder of id 0's path.
		File dir = new File(GameAd.getAdFilePath(0)).getParentFile();
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.US_ASCII);
	}

	private static AdSplash splash() {
		return Robolectric.buildActivity(AdSplash.class, new Intent().putExtra("Dialog_is_exit", false)).setup().get();
	}

	@Test
	public void loaderPicksTheNextGameTheSplashShowsItAndAClickMovesOn() throws Exception {
		load();
		assertEquals("2007 is this game, installed: next comes 101", 101, GameAd.getShownGameId());
		assertArrayEquals(picture("/101.jpg"), Files.readAllBytes(new File(GameAd.getAdFilePath(101)).toPath()));
		// gad_gt holds the shown id, then the clicked ids on the next line, empty before any
		// click; after clicking 101 it reads 102, then 101 and a comma.
		assertEquals("101\n\n", state("gad_gt"));
		assertEquals("2007,\n", state("gad_install"));
		assertEquals(TOKEN, GameAd.getExtraToken());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.exit).performClick();
		assertEquals("Exit stores the token", TOKEN, menu.getSharedPreferences("stick2rate", 0).getString("pId", null));

		AdSplash splash = splash();
		BitmapDrawable shown = (BitmapDrawable) splash.findViewById(R.id.ad_splash_layout).getBackground();
		// Width 101 proves the background is the picture the server made for game 101.
		assertEquals(101, shown.getBitmap().getWidth());
		splash.findViewById(R.id.btn_download).performClick();
		assertEquals("market://details?id=com.example.one", shadowOf(splash).getNextStartedActivity().getDataString());

		awaitLoader(); // the splash's finish loads again
		assertEquals("101 was clicked: next comes 102", 102, GameAd.getShownGameId());
		assertEquals("102\n101,\n", state("gad_gt"));
		assertArrayEquals(picture("/102.jpg"), Files.readAllBytes(new File(GameAd.getAdFilePath(102)).toPath()));
	}

	@Test
	public void withTheServerDownNothingIsShown() throws Exception {
		// Stopping before load leaves the proxy port closed, so every request fails to connect.
		server.stop(0);
		load();
		assertEquals(-1, GameAd.getShownGameId());
		assertFalse(GameAd.canShowGameAd());
		assertEquals("", GameAd.getExtraToken());
	}

	@Test
	public void moreGamesOpensThePageUnderABanner() throws Exception {
		list = LIST.replace("\n", "\r\n"); // a list served with CR LF line ends
		load();
		AdSplash splash = splash();
		splash.onClick(splash.findViewById(R.id.btn_more2)); // the splash's More branch
		Intent more = shadowOf(splash).getNextStartedActivity();
		AdWebMoreGame page = Robolectric.buildActivity(AdWebMoreGame.class, more).setup().get();
		// The more page appends ?p= and the package name to the list's -3 link.
		assertEquals("http://more.example/games?p=com.obvelin.game.fight2",
				shadowOf((WebView) page.findViewById(R.id.ad_webview)).getLastLoadedUrl());
		assertEquals("a banner", 1, ((LinearLayout) page.findViewById(R.id.ad_layout)).getChildCount());
	}
}
