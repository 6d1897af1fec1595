/*
 * Sends one request to a URL on its own thread once start is called, reads the status code and
 * disconnects. The response body and every exception are ignored.
 */
package com.qq.e.comm;

import com.qq.e.sdk.SdkConfig;

import java.net.HttpURLConnection;
import java.net.URL;

public final class PingThread extends Thread {

    private boolean followRedirects;
    private String url;

    /**
     * This form follows redirects, while the one-argument form does not.
     */
    public PingThread(String url, byte b) {
        this.url = url;
        this.followRedirects = true;
    }

    public PingThread(String url) {
        this.url = url;
        this.followRedirects = false;
    }

    public PingThread() {
    }

    @Override
    public final void run() {
        super.run();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            connection.connect();
            int status = connection.getResponseCode();
            // A status outside 200 to 300 only writes a log line.
            if (status < 200 || status > 300) {
                SdkConfig.logSdk(" ping ");
            }
        } catch (Throwable e) {
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
