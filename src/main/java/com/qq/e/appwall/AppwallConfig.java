/*
 * Holds the app wall's settings: a table of config key names plus string values for a config url,
 * a script version and a download-detection flag, read through package-level getters.
 */
package com.qq.e.appwall;

public final class AppwallConfig {

    private static final String configKeys[] = {
            "confurl", "jsver", "noDetectDownload", "adshowtouser", "matchpkg"
    };
    private String confUrl;
    private String jsVer;
    private String noDetectDownload;

    protected final String getConfUrl() {
        return confUrl;
    }

    protected final String getJsVer() {
        return jsVer;
    }

    protected final String getNoDetectDownload() {
        return this.noDetectDownload;
    }
}
