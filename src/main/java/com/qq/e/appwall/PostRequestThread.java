/*
 * Sends one form POST on its own thread: the body, in key=value&key=value form, is split into
 * pairs for a form entity, and failures are ignored.
 */
package com.qq.e.appwall;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class PostRequestThread extends Thread {

    private String url;
    private String body;

    public PostRequestThread(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public final void run() {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(this.url);
        if (this.body != null) {
            List parameters = new ArrayList();
            String[] params = this.body.split("&");
            for (String str : params) {
                // Splits at the first =, so a=1 gives (a,1), x=y=z gives (x,y=z) and a bare b
                // gives (b,"").
                int index = str.indexOf("=");
                String value = index == -1 ? "" : str.substring(index + 1);
                String key = index == -1 ? str : str.substring(0, index);
                if (key != null && value != null) {
                    parameters.add(new BasicNameValuePair(key, value));
                }
            }

            try {
                post.setEntity(new UrlEncodedFormEntity(parameters));
            } catch (UnsupportedEncodingException e) {

            }
        }
        try {
            client.execute(post);
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        // Reached after the caught protocol or IO errors too, so the connections are shut down in
        // those cases.
        client.getConnectionManager().shutdown();
        // This thread has no Runnable target, so this call does nothing.
        super.run();
    }
}
