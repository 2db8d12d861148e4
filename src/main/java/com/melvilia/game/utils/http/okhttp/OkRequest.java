/*
 * Static helpers that build a GET or form POST request, enqueue it asynchronously on a fresh
 * OkHttpClient and hand the result to an OkHttpCallback through CallbackImpl. GET parameters go
 * into the URL through HttpUrl, while POST parameters go into a form body. Both routes first pass
 * the URL through HttpUrl.getUrlWithHost.
 */
package com.melvilia.game.utils.http.okhttp;

import com.melvilia.game.utils.http.HttpUrl;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkRequest {
    /**
     * Both timeouts are in seconds: 15 to connect and 30 to read.
     */
    public static final long DEFAULT_CONNECT_TIME_OUT = 15;
    public static final long DEFAULT_READ_TIME_OUT = 30;

    public static void get(Map<String, String> map, String url, OkHttpCallback callback) {
        OkHttpClient httpClient = getHttpClient();
        url = HttpUrl.getUrlWithMap(HttpUrl.getUrlWithHost(url), map);
        Request.Builder build = new Request.Builder().url(url).method("GET", null);
        httpClient.newCall(build.build()).enqueue(new CallbackImpl(callback));
    }

    public static void get(Map<String, String> map, Map<String, String> header, String url, OkHttpCallback callback) {
        OkHttpClient httpClient = getHttpClient();
        url = HttpUrl.getUrlWithMap(HttpUrl.getUrlWithHost(url), map);
        Request.Builder build = new Request.Builder().url(url).method("GET", null);
        // A null header map sends the request with no extra headers, and addHeader keeps repeated
        // names rather than replacing them.
        if (header != null) {
            for (String key : header.keySet()) {
                build.addHeader(key, header.get(key));
            }
        }
        httpClient.newCall(build.build()).enqueue(new CallbackImpl(callback));
    }

    /**
     * A new client is built on each call, configured only with the two timeouts above.
     */
    public static OkHttpClient getHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.connectTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.SECONDS);
        return builder.build();
    }

    public static void post(Map<String, String> map, String url, OkHttpCallback callback) {
        OkHttpClient httpClient = getHttpClient();
        url = HttpUrl.getUrlWithHost(url);
        Request.Builder builder = new Request.Builder();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null or empty map still sends a POST, with an empty form body.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                formBuilder.add(key, map.get(key));
            }
        }
        builder.post(formBuilder.build());
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new CallbackImpl(callback));
    }
}
