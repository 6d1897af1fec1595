package com.qq.e.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvelin.game.fight2.GameScreens;
import com.obvelin.game.fight2.MenuActivity;
import com.obvelin.game.fight2.R;
import com.obvelin.game.fight2.SLDemoApplication;
import com.qq.e.comm.InstallAppHandler;
import com.qq.e.comm.DownloadService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** QQ banner in China mode, from the game's menu. */
@RunWith(RobolectricTestRunner.class)
// the zh-rCN qualifier sets the default locale before the Application is created: China mode
@Config(qualifiers = "zh-rCN-w800dp-h480dp-land")
public class QqBannerTest {
	private static final String PKG = "com.obvelin.game.fight2";
	private MenuActivity menu;
	private AdContainer banner;
	private WebView web;

	@Before
	public void openMenu() {
		GameScreens.begin();
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		idle();
		banner = (AdContainer)((ViewGroup)menu.findViewById(R.id.ad_layout)).getChildAt(0);
		web = banner.getWebView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String send(WebView w, String msg) {
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "gdtmsg://msg.adhost.example/" + msg);
		idle();
		return shadowOf(w).getLastLoadedUrl();
	}

	private static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static WebView content(Activity a) {
		return (WebView)((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void bannerLoadsTheAdPage() {
		assertTrue(SLDemoApplication.chinaMode);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("window['GDTMOBDATA']"));
		for (String p : new String[] { "'posid':'YOUR_GDT_POS_ID'", "'adw':'320'", "'adh':'50'", "'testad':true", "'an':'" + PKG + "'",
				"'so':'l'", "'apil':'35'" })
			assertTrue(p, page.contains(p));
		assertTrue(page, page.contains("<script src=" + com.qq.e.sdk.SdkConfig.getBaseUrl() + "1.3/sdk.js?_="));
	}

	@Test
	public void adRequestExtrasJoinThePageData() throws Exception {
		AdRequest request = new AdRequest();
		Field extras = AdRequest.class.getDeclaredField("extras");
		extras.setAccessible(true);
		extras.set(request, new HashMap<>(Map.of("k", "v")));
		banner.loadAd(request);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("'testad':false,'k':'v'};"));
		extras.set(request, new HashMap<>());
		banner.loadAd(request);
		page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("'testad':false};"));
	}

	@Test
	public void unboundedMeasureKeepsTheAdSize() {
		int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		web.measure(unbounded, unbounded);
		float density = menu.getResources().getDisplayMetrics().density;
		assertEquals((int)(320 * density), web.getMeasuredWidth());
		assertEquals((int)(50 * density), web.getMeasuredHeight());
	}

	/** A browser whose View activity opens http addresses and whose Home activity does not; returns View. */
	public static ComponentName installBrowser(PackageManager pm) throws Exception {
		ShadowPackageManager shadow = shadowOf(pm);
		ComponentName view = new ComponentName("com.example.browser", "com.example.browser.View");
		shadow.addActivityIfNotPresent(new ComponentName("com.example.browser", "com.example.browser.Home"));
		shadow.addActivityIfNotPresent(view);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadow.addIntentFilterForActivity(view, filter);
		return view;
	}

	@Test
	public void websiteOpensInTheNamedBrowser() throws Exception {
		ComponentName view = installBrowser(menu.getPackageManager());
		send(web, "website?url=http%3A%2F%2Fb.example%2F&browser=com.example.browser%3Acom.example.browser.Home");
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals("http://b.example/", open.getDataString());
		assertEquals(view, menu.getPackageManager().resolveActivity(open, 0).activityInfo.getComponentName());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		send(web, "website?url=http%3A%2F%2Fb.example%2F&browser=com.missing.browser%3Acom.missing.browser.Main");
		assertEquals("a browser not installed falls back to one that is", view, shadowOf(menu).getNextStartedActivity().getComponent());
	}

	@Test
	public void pageMessagesRunTheirHandlers() {
		send(web, "hide");
		assertEquals(View.GONE, banner.getVisibility());
		send(web, "show");
		assertEquals(View.VISIBLE, banner.getVisibility());

		send(web, "sessionstorage?key=k&val=v1");
		assertEquals("javascript:cb({re:0,data:'v1'});", send(web, "sessionstorage?mod=read&key=k&cb=cb"));
		send(web, "sessionstorage?mod=del&key=k");
		assertEquals("javascript:cb({re:0,data:'null'});", send(web, "sessionstorage?mod=read&key=k&cb=cb"));

		String fill = send(web, "fillparams?callback=f");
		assertTrue(fill, fill.startsWith("javascript:f({") && fill.endsWith(",'rw':320,'rh':50});"));
		assertTrue(fill, fill.contains("'so':'l'") && fill.contains("'rt':'" + AdTrackingInfo.requestTime + "'"));

		assertEquals("javascript:GDTMOB.appsinfo([{'pkgname':'" + PKG + "','installed':true},{'pkgname':'com.none','installed':false}])",
				send(web, "appsinfo?apps=" + PKG + ",com.none"));
		String status = send(web, "appstatus?app=" + PKG + ",com.none&callback=st");
		assertTrue(status, status.contains("{'" + PKG + "':5}") && status.contains("{'com.none':0}"));

		send(web, "destroy");
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void pageValuesReachScriptAsStringsAndCallbacksAsPlainNames() {
		String status = "javascript:GDTMOB.appInfoStatus([{'it\\u0027s.app':";
		assertEquals(status + "1}]);", send(web, "download?url=http%3A%2F%2F127.0.0.1%3A9%2Fq.apk&pkgname=it's.app"));
		new InstallAppHandler().handle(Uri.parse("gdtmsg://ads.example/installapp?pkgname=it's.app"), null, web);
		assertEquals(status + "4}]);", shadowOf(web).getLastLoadedUrl());
		// a callback that is no plain script name is not called
		send(web, "sessionstorage?key=k&val=v1");
		assertTrue(send(web, "sessionstorage?mod=read&key=k&cb=it's").startsWith("javascript:GDTMOB.receiveMessage("));
		assertTrue(send(web, "appstatus?app=com.none&callback=it's").startsWith("javascript:GDTMOB.receiveMessage("));
		assertTrue(send(web, "appsinfo?apps=com.none&callback=it's").startsWith("javascript:GDTMOB.receiveMessage("));
		assertTrue(send(web, "fillparams?callback=it's").startsWith("javascript:GDTMOB.receiveMessage("));
	}

	@Test
	public void eventsReachTheAnalytics() {
		send(web, "mtareport?eid=click&val=v2");
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics"))
			log += item.msg + "\n";
		assertTrue(log, log.contains("start AgdtYOUR_GDT_APP_ID") && log.contains("AgdtYOUR_GDT_APP_ID event com.qq.e/mad/click v2"));
	}

	@Test
	public void popupOffersDownloadThatReachesTheDownloadHandler() {
		send(web, "popupad?title=Game&detailurl=http%3A%2F%2Fd.example%2F&downloadurl=http%3A%2F%2F127.0.0.1%3A9%2Fg.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "下载", "详情", "取消" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9/g.apk", service.getStringExtra("url"));
		assertEquals("the app's title reaches the download", "Game", service.getStringExtra("title"));
	}

	@Test
	public void popupKeepsEveryParameterOfItsAddressesAndTitle() {
		send(web, "popupad?title=A%26B&detailurl=" + Uri.encode("http://d.example/p?a=1&b=2") + "&downloadurl="
				+ Uri.encode("http://127.0.0.1:9/g.apk?a=1&b=2"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		assertEquals("http://d.example/p?a=1&b=2", shadowOf(menu).getNextStartedActivity().getDataString());
		shadowOf(dialog).clickOnItem(0);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://127.0.0.1:9/g.apk?a=1&b=2", service.getStringExtra("url"));
		assertEquals("A&B", service.getStringExtra("title"));
	}

	@Test
	public void appDetailDownloadsThroughAdService() {
		send(web, "appdetail?url=http%3A%2F%2F127.0.0.1%3A9%2Fb.apk&pkgname=com.example.b");
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AdService.class.getName(), start.getComponent().getClassName());
		ServiceController<AdService> controller = Robolectric.buildService(AdService.class, start).create().startCommand(0, 1);

		DownloadManager dm = (DownloadManager)RuntimeEnvironment.getApplication().getSystemService(Service.DOWNLOAD_SERVICE);
		long id = PackageDownloadHandler.findByPackage("com.example.b").getDownloadId();
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals("http://127.0.0.1:9/b.apk", shadowOf(request).getUri().toString());
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();

		assertTrue(PackageDownloadHandler.findByPackage("com.example.b").isDone());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(shadowOf(request).getDestination(), install.getData());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void detailPageOpensAndClosesAndInnerBrowserOpens() {
		send(web, "popupdetail?detailUrl=http%3A%2F%2Fd.example%2Fpage");
		AdActivity detail = Robolectric.buildActivity(AdActivity.class, next(menu, AdActivity.class)).setup().get();
		WebView page = content(detail);
		assertEquals("http://d.example/page", shadowOf(page).getLastLoadedUrl());
		send(page, "popupdetail?close=true");
		assertTrue(detail.isFinishing());

		send(web, "innerbrowser?url=http%3A%2F%2Fb.example%2F");
		GdtBrowserActivity browser = Robolectric.buildActivity(GdtBrowserActivity.class, next(menu, GdtBrowserActivity.class))
				.setup().get();
		assertEquals("http://b.example/", shadowOf(content(browser)).getLastLoadedUrl());
	}
}
