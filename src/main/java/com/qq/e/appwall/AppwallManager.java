/*
 * Builds the HTML page for the app wall and keeps the state it draws on. init stores the context
 * and makes a fresh instance with its own config. Creating an AppwallWebView runs putDeviceParams,
 * and the view's loadPage later calls buildHtml, which puts those params into a script global
 * ahead of the remote sdk.js. The context, the instance and the last created view are static, so
 * every caller shares them and a second init replaces the first instance.
 */
package com.qq.e.appwall;

import android.content.Context;

import com.qq.e.appwall.url.AppWallUrls;
import com.qq.e.appwall.url.DeviceInfo;
import com.qq.e.comm.ContextProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class AppwallManager extends ContextProvider {

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static AppwallManager instance = null;
    private static Context appContext = null;
    /**
     * Holds only the view from the latest createWebView call; each call overwrites it.
     */
    private static AppwallWebView webView;
    /**
     * Created lazily by putDeviceParams; until that runs it stays null and the data script carries
     * only the fixed keys.
     */
    private HashMap params;
    private String posId;
    private AppwallConfig config;

    protected static AppwallManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance and overwrites the shared context, so callers of getInstance
     * afterwards see the new position id and a new, empty config.
     */
    protected static AppwallManager init(Context context, String posId) {
        appContext = context;
        instance = new AppwallManager();
        instance.posId = posId;
        instance.config = new AppwallConfig();
        return instance;
    }

    // Exposes the collected parameters to the page as the global GDTMOBDATA object.
    private String buildDataScript() {
        // Each entry becomes 'key':'value' with the value inserted as it is, so a null value
        // becomes the text null in quotes: lat maps to 'lat':'null'. HashMap order is not fixed,
        // so key order in the script can differ between runs.
        StringBuilder sb = new StringBuilder();
        sb.append("<script>window['GDTMOBDATA'] = {");
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                sb.append("'" + entry.getKey() + "':'" + entry.getValue() + "',");
            }
        }
        // The fixed keys close the object, and testad is last with no trailing comma, so every
        // param entry before it can end with a comma. With posId 42 the tail reads
        // 'posid':'42','adtype':'maw','testad':false.
        sb.append("'posid':'" + posId + "',").append("'adtype':'maw',").append("'testad':" + false);
        sb.append("};</script>");
        return sb.toString();
    }

    @Override
    public final Context getContext() {
        // Static context from the latest init; ContextProvider callers such as the URL handlers
        // start activities with it, and it is null before init.
        return appContext;
    }

    protected final AppwallConfig getConfig() {
        return this.config;
    }

    protected final AppwallWebView createWebView() {
        // Uses the application context of the stored one, so init must run first or this throws a
        // NullPointerException.
        webView = new AppwallWebView(appContext.getApplicationContext(), this);
        return webView;
    }

    protected final void putDeviceParams() {
        // Keeps an existing map, so a second call overwrites the same keys with fresh readings
        // instead of starting over.
        if (params == null) {
            this.params = new HashMap();
        }
        this.params.put("uid", DeviceInfo.getAndroidId(appContext));
        this.params.put("mv", DeviceInfo.getVersionAndPackage(appContext));
        this.params.put("lg", DeviceInfo.getLanguage());
        // Numeric readings become strings through + "" so every value in the map is text, e.g. a
        // width of 720 becomes "720".
        this.params.put("w", DeviceInfo.getScreenWidth(appContext) + "");
        this.params.put("h", DeviceInfo.getScreenHeight(appContext) + "");
        this.params.put("an", DeviceInfo.getPackageName(appContext));
        this.params.put("dd", DeviceInfo.getScreenDensityDpi(appContext) + "");
        this.params.put("did", DeviceInfo.getDeviceId(appContext));
        this.params.put("apil", DeviceInfo.sdkVersion + "");
        this.params.put("md", DeviceInfo.model);
        // Same version string as the 1.3 segment of the sdk.js path written in buildHtml.
        this.params.put("sdkv", "1.3");
        this.params.put("so", DeviceInfo.getOrientation(appContext));
        this.params.put("pn", DeviceInfo.getNetworkType(appContext));
        this.params.put("dn", DeviceInfo.getConnectionType(appContext));
        this.params.put("op", DeviceInfo.getNetworkOperator(appContext));
        // Location keys are put with null, so the page still gets them, as the text null.
        this.params.put("lat", null);
        this.params.put("lng", null);
    }

    protected final String buildHtml() {
        StringBuilder sb = new StringBuilder();
        // The data script goes into head, before sdk.js loads at the end of body, so the global
        // already exists when that script runs.
        sb.append("<!doctype html>")
                .append("<html>")
                .append("<head>")
                .append("<meta http-equiv='X-UA-Compatible' content='edge' />")
                .append("<meta charset='utf-8' />")
                .append("<meta name='viewport' content='width=device-width,height=device-height,user-scalable=0'/>")
                .append(buildDataScript())
                .append("<title>广点通移动广告</title>");
        sb.append("<style>*{margin:0;padding:0}ul,li,ol{list-style:none}a{text-decoration:none;}img{border:none}html{height:100%;}body{font-size:12px;height:100%;font-family:sans-serif;word-break: break-all;}.screen{height:100%;position:relative;}.title{position:absolute;z-index:999;top:0;left:0;text-align:center;font-size:16px;padding:15px 0;width:100%;background-image:-webkit-linear-gradient(top,#FCFCFD,#D6DADC);background-image: -webkit-gradient(linear, left top, left bottom, from(#FCFCFD), to(#D6DADC));border-bottom:1px solid #A8AFB5;-webkit-box-shadow:0 -2px 18px #000;}.title .col-l{min-width:48px;position:absolute;top:0;left:10px}.title .b-bak{display:inline-block;font-size:12px;text-align:center;text-decoration:none;color:#000;font-weight:900;background-image:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/sprite/gdt-app-wall.png?max_age=19830211&d=20130605182120);background-position:0 -47px;position:relative;height:28px;line-height:28px;margin-top:15px}.title .b-bak:before{width:13px;content:\"\";position:absolute;top:0;left:-13px;background-image:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/sprite/gdt-app-wall.png?max_age=19830211&d=20130605182120);background-position:-29px -47px;height:28px}.title .b-bak:after{width:7px;content:\"\";position:absolute;top:0;right:-7px;background-image:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/sprite/gdt-app-wall.png?max_age=19830211&d=20130605182120);background-position:-43px -47px;height:28px}.load-before{position:absolute;top:50%;margin-top:-49px;width:100%}.loading{height:32px;line-height:32px;text-align:center;font-size:20px;padding-bottom:15px}.load-fail{text-align:center;font-size:14px;position:absolute;top:50%;left:50%;margin:-35px 0 0 -54px;z-index:5}.load-fail p{width:108px;text-align:center}.load-fail a{margin-top:15px}.loading-fail{display:inline-block;height:26px;width:70px;line-height:26px;background-image:-webkit-linear-gradient(top,#F5F6F7,#D0D7D9);border-color:#B7BBBB #B2B5B7 #AEB1B3 #B2B5B7;color:#42454B;border-width:1px;border-style:solid}.loading .loading-fail{margin-top:7px}.loading i{display:inline-block;height:32px;width:32px;position:relative;background:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/img/loading.gif?max_age=19830211&d=20130605182120);top:7px}@media only screen and (-webkit-min-device-pixel-ratio:1.5),only screen and (min--moz-device-pixel-ratio:1.5),only screen and (-o-min-device-pixel-ratio:3/2),only screen and (min-device-pixel-ratio:1.5){.wall .title .b-bak{background-image:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/sprite/gdt-app-wall@2x.png?max_age=19830211&d=20130605182120);background-size:125px 28px;background-position:0 0}.title .b-bak:before{background-image:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/sprite/gdt-app-wall@2x.png?max_age=19830211&d=20130605182120);background-size:125px 28px;background-position:-29px 0}.title .b-bak:after{background-image:url(http://static.example/open_proj/html/gdt/app-phone/app-wall/sprite/gdt-app-wall@2x.png?max_age=19830211&d=20130605182120);background-size:125px 28px;background-position:-43px 0}</style>");
        sb.append("</head>");
        // The back link uses the gdtmsg scheme, so AppwallWebViewClient intercepts the tap instead
        // of the view following it.
        sb.append("<body style=\"width:auto;\"><div class=\"screen\"  style=\"height:100%;margin-bottom:30px;\"><div class=\"title\" id=\"title\"><h2>精品推荐</h2><span class=\"col-l\"><a href=\"gdtmsg://ads.example/closewall\" class=\"b-bak\">返回</a></span></div><div class=\"loading load-before\" id=\"pageloading\"><i></i>&nbsp;正在载入...</div></div>");
        // The src value is not quoted; each build takes the next DownloadUtil counter value for
        // the version query, the same counter that numbers notification intents.
        sb.append("<script src=").append(AppWallUrls.getBaseUrl()).append("1.3/sdk.js")
                .append(AppWallUrls.buildVersionQuery(DownloadUtil.nextId() + "")).append("></script>")
                .append("</body>").append("</html>");
        return sb.toString();
    }
}
