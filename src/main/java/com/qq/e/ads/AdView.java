/*
 * Holds the state of one ad slot. The constructor gathers device and app parameters into a map,
 * and buildHtml combines them with a request into a page that defines a global data object and
 * then loads the SDK script. Page handlers reach this state through setAdReceived, setPendingUrl,
 * runScript and onPageReady. The constructor stores itself in a static instance, so initSdkManager
 * and getInstance use the most recently constructed view. A runScript call made before onPageReady
 * keeps only the latest script, which onPageReady then runs.
 */
package com.qq.e.ads;

import android.content.Context;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.PingThread;
import com.qq.e.appwall.url.DeviceInfo;
import com.qq.e.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告视图
 * 
 */
public class AdView extends ContextProvider
{
	/**
	 * Static, so every instance shares the last pixel size written by AdWebView.onMeasure;
	 * SizeCallbackHandler reports these values as rw and rh.
	 */
	protected static int adWidth;
	protected static int adHeight;
	private AdContainer container;
	private Context context;
	private boolean adReceived = false;
	private AdRequestState requestState;
	private com.qq.e.comm.AdWebViewClient webViewClient;
	/**
	 * Process-wide map; the static block below records the class load time in it under inittime.
	 */
	private static ConcurrentHashMap globalInfo = new ConcurrentHashMap();
	private AdSize adSize;
	private String posId;
	private HashMap params;
	private static com.qq.e.comm.SdkManager sdkManager;
	/**
	 * Overwritten by each constructor, so it always points at the newest view; initSdkManager
	 * hands it to the SdkManager.
	 */
	private static AdView instance;

	/**
	 * Read and written only under the instance lock, through isPageReady, reset and onPageReady.
	 */
	private boolean pageReady;
	private AdActivity activity;
	private boolean jsLoaded;

	private Map handlers;
	private String pendingScript;
	private UserState userState;
	private String pendingUrl;
	/**
	 * Starts as true, so openPendingUrl does nothing until setPendingUrl clears it.
	 */
	private boolean notified = true;
	private boolean completed;

	static
	{
		globalInfo.put("inittime", "" + System.currentTimeMillis());
	}

	/**
	 * Builds a script tag that assigns an object literal to window['GDTMOBDATA']. It holds every
	 * params entry, then the ad size, posId under both pubid and posid, a fixed nver, and the
	 * request fields from buildJsParams. For a 320 by 50 size the output contains 'adw':'320' and
	 * 'adh':'50'.
	 */
	private String buildScript(AdRequest adRequest)
	{
		StringBuilder sb = new StringBuilder("<script>window['GDTMOBDATA'] = {");
		for (Object o : params.entrySet())
		{
			Map.Entry e = (Map.Entry)o;
			sb.append("'" + e.getKey() + "':'" + e.getValue() + "',");
		}
		sb.append("'adw':'" + adSize.getWidth() + "',");
		sb.append("'pubid':'" + posId + "',");
		sb.append("'posid':'" + posId + "',");
		sb.append("'adh':'" + adSize.getHeight() + "',");
		sb.append("'adtype':'" + adSize.getType() + "',");
		sb.append("'nver':'2.1'");
		// buildJsParams returns its text without a leading comma, so the separator is added here.
		sb.append("," + buildJsParams(adRequest));
		sb.append("};</script>");
		return sb.toString();
	}

	/**
	 * 全局信息
	 * 
	 * @return
	 */
	public static ConcurrentHashMap getGlobalInfo()
	{
		return globalInfo;
	}

	/**
	 * Writes orientation, network, connection, operator and location values. getParamsString calls
	 * it on a new map, so those values are fetched from DeviceInfo again instead of reused from
	 * the constructor.
	 */
	private void fillDeviceInfo(Map params)
	{
		params.put("so", DeviceInfo.getOrientation(context));
		params.put("pn", DeviceInfo.getNetworkType(context));
		params.put("dn", DeviceInfo.getConnectionType(context));
		params.put("op", DeviceInfo.getNetworkOperator(context));
		String lat = DeviceInfo.getLatitude(), lng = DeviceInfo.getLongitude();
		params.put("lat", lat);
		params.put("lng", lng);
	}

	/**
	 * Returns the request fields without braces: testad unquoted, rf only when it is not -1, then
	 * each extra as a quoted pair. With rf 3 and extras {k=v} the result is
	 * 'testad':T,'rf':'3','k':'v', where T is getTestAd().
	 */
	private static String buildJsParams(AdRequest adRequest)
	{
		String ret = "";
		StringBuilder sb = new StringBuilder(ret);
		sb.append("'testad':" + adRequest.getTestAd());
		if (adRequest.getRf() != -1)
			sb.append(",'rf':'" + adRequest.getRf() + "'");

		Map additions;
		if ((additions = adRequest.getExtras()) != null)
		{
			sb.append(",");
			for (Object o : additions.entrySet())
			{
				Map.Entry e = (Map.Entry)o;
				sb.append("'" + (String)e.getKey() + "':'" + e.getValue() + "',");
			}
			// Drops the comma left after the last extra; when the extras map is empty it removes
			// the comma appended just above instead.
			ret = sb.substring(0, sb.length() - 1);
		} else
		{
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * 以当前实例创建SdkManager
	 */
	protected static void initSdkManager()
	{
		// Reads the static instance, so a constructor must have run first; otherwise null is
		// passed to SdkManager.
		sdkManager = new com.qq.e.comm.SdkManager(AdView.instance);
	}

	protected static com.qq.e.comm.SdkManager getSdkManager()
	{
		return sdkManager;
	}

	protected static AdView getInstance()
	{
		return instance;
	}

	/**
	 * Fires the deferred ping at most once per setPendingUrl call: notified is set before the
	 * thread starts, and the url is cleared afterwards.
	 */
	private synchronized void openPendingUrl()
	{
		if (!notified)
		{
			notified = true;
			PingThread thread = new PingThread(pendingUrl, (byte) 0);
			thread.start();
			pendingUrl = null;
		}
	}

	private synchronized boolean isPageReady()
	{
		return this.pageReady;
	}

	/**
	 * A null adSize is replaced by new AdSize((byte) 0). DeviceInfo.init runs before any
	 * DeviceInfo getter is used. The view registers itself as the static instance as the last
	 * step.
	 */
	protected AdView(Context context, AdSize adSize, String posId)
	{
		this.context = context;
		this.webViewClient = new com.qq.e.comm.AdWebViewClient(this);
		if (adSize == null)
			adSize = new AdSize((byte) 0);
		this.userState = new UserState(context);
		this.adSize = adSize;
		this.posId = posId;
		if (this.params == null)
			this.params = new HashMap();
		DeviceInfo.init(context);
		this.params.put("uid", DeviceInfo.getAndroidId(context));
		this.params.put("mv", DeviceInfo.getVersionAndPackage(context));
		this.params.put("lg", DeviceInfo.getLanguage());
		this.params.put("w", "" + DeviceInfo.getScreenWidth(context));
		this.params.put("h", "" + DeviceInfo.getScreenHeight(context));
		this.params.put("an", DeviceInfo.getPackageName(context));
		this.params.put("dd", "" + DeviceInfo.getScreenDensityDpi(context));
		this.params.put("did", DeviceInfo.getDeviceId(context));
		this.params.put("apil", "" + DeviceInfo.sdkVersion);
		this.params.put("md", DeviceInfo.model);
		this.params.put("sdkv", "1.3");
		fillDeviceInfo(this.params);
		AdTrackingInfo.createTime = System.currentTimeMillis();
		AdView.instance = this;
	}

	@Override
	public Context getContext()
	{
		// Delegates to the container, so setContainer must be called before getContext.
		return this.container.getContext();
	}

	/**
	 * The data script comes before the sdk.js tag, so the global object already exists when that
	 * script runs in document order. The script query depends on the current user state.
	 */
	protected final String buildHtml(AdRequest adRequest)
	{
		String script = buildScript(adRequest);
		String js = "</body><script src=" + SdkConfig.getBaseUrl() + "1.3/sdk.js" + SdkConfig.getQuery(this.userState.getState()) + "></script></html>";
		String html = "<html><head></head><body>" + script + js;
		return html;
	}

	protected final void setActivity(AdActivity adActivity)
	{
		this.activity = adActivity;
	}

	protected final void setContainer(AdContainer container)
	{
		this.container = container;
	}

	/**
	 * Stores the url and clears notified under the lock, so the next onPageReady sends this ping.
	 */
	protected final void setPendingUrl(String pendingUrl)
	{
		this.pendingUrl = pendingUrl;
		synchronized (this)
		{
			this.notified = false;
		}
	}

	public final void setHandlers(Map handlers)
	{
		this.handlers = handlers;
	}

	/**
	 * Marks the JS as loaded even when the script is only queued. Before the page is ready each
	 * call replaces the queued script.
	 */
	public final void runScript(String script)
	{
		this.jsLoaded = true;
		if (isPageReady())
		{
			this.container.getWebView().loadUrl(script);
		} else
		{
			this.pendingScript = script;
		}
	}

	public final com.qq.e.comm.AdWebViewClient getWebViewClient()
	{
		return this.webViewClient;
	}

	protected final boolean isAdReceived()
	{
		return this.adReceived;
	}

	protected final void setAdReceived()
	{
		this.adReceived = true;
	}

	public final boolean isJsLoaded()
	{
		return this.jsLoaded;
	}

	protected final AdRequestState getRequestState()
	{
		return this.requestState;
	}

	protected final UserState getUserState()
	{
		return this.userState;
	}

	public final void setCompleted()
	{
		this.completed = true;
	}

	protected final AdContainer getContainer()
	{
		return this.container;
	}

	/**
	 * Produces 'key':'value', pairs from freshly filled device info, followed by
	 * AdTrackingInfo.buildParams. SizeCallbackHandler wraps the result in braces, so it must
	 * remain valid inside an object literal.
	 */
	protected final String getParamsString()
	{
		StringBuilder sb = new StringBuilder();
		Map params = new HashMap();
		fillDeviceInfo(params);
		for (Iterator i = params.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry)i.next();
			sb.append("'" + e.getKey() + "':'" + e.getValue() + "',");
		}
		sb.append(AdTrackingInfo.buildParams(this.context));
		return sb.toString();
	}

	protected final Map getHandlers()
	{
		return this.handlers;
	}

	/**
	 * Clearing pageReady makes runScript queue scripts again until the next onPageReady;
	 * DetailPageHandler calls this before going back.
	 */
	protected final synchronized void reset()
	{
		this.jsLoaded = false;
		this.pageReady = false;
	}

	/**
	 * Sets the flag under the lock first, so runScript calls after this point run directly. It
	 * then sends any pending ping and loads any queued non-empty script, clearing it so it runs
	 * once.
	 */
	protected final void onPageReady()
	{
		synchronized (this)
		{
			this.pageReady = true;
		}
		openPendingUrl();
		if ((this.pendingScript != null) && (!this.pendingScript.equals("")))
		{
			this.container.getWebView().loadUrl(this.pendingScript);
			this.pendingScript = null;
		}
	}

	protected final AdActivity getActivity()
	{
		return this.activity;
	}
}
