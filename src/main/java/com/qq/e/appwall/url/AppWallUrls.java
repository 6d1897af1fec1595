/*
 * Supplies a fixed base address and a query suffix: version "3.1" yields "?_=1&ver=3.1", while
 * null or empty yields "?_=1".
 */
package com.qq.e.appwall.url;

public final class AppWallUrls {

    private static int sequence = 0;

    public static String getBaseUrl() {
        return "http://static.adcdn.example/sdk/";
    }

    public static String buildVersionQuery(String clientVersion) {
        return clientVersion != null && clientVersion.length() != 0 ? ("?_=1&ver=" + clientVersion)
                : "?_=1";
    }
}
