/*
 * Checks URL building and OkRequest against a local MockWebServer. The HOST prefix is pointed at
 * the server, and each reply is waited for on the main looper.
 */
package com.melvilia.game.utils.http;

import com.melvilia.MainLooper;
import com.melvilia.game.utils.http.okhttp.OkHttpCallback;
import com.melvilia.game.utils.http.okhttp.OkRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Keeps the shipped HOST so tearDown can restore it after tests point it at the mock server.
     */
    private static final String HOST = HttpUrl.HOST;
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by the callback; cleared between requests so each wait ends only on the new reply.
     */
    private String result;

    private final OkHttpCallback callback = new OkHttpCallback() {
        @Override
        public void onFailure(String code, String msg) {
            result = "failure " + code + " " + msg;
        }

        @Override
        public void onSuccess(String msg) {
            result = "success " + msg;
        }
    };

    @After
    public void tearDown() throws Exception {
        // HOST is static, so leaving the mock URL in place would break later tests.
        HttpUrl.HOST = HOST;
        server.shutdown();
    }

    @Test
    public void urlWithMapAddsSeparatorsSkipsEntriesAndTrims() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1 2");
        map.put("", "skipped");
        map.put("b", null);
        map.put("c", "&");
        assertEquals("p?a=1%202&c=%26", HttpUrl.getUrlWithMap("p", map));
        // A trailing "&" on the base is reused rather than doubled.
        assertEquals("p?x=1&a=1%202&c=%26", HttpUrl.getUrlWithMap("p?x=1&", map));
        assertEquals("p?x=1", HttpUrl.getUrlWithMap("p?x=1", null));
        // A null or empty map leaves the URL as it is, without adding "?".
        assertEquals("p", HttpUrl.getUrlWithMap("p", Collections.<String, String>emptyMap()));
    }

    @Test
    public void urlWithH5HostKeepsFullUrlsAndLeavesRoomForUid() {
        assertEquals("http://h/p?uid=7", HttpUrl.getUrlWithH5Host("http://h/p?uid=7"));
        assertEquals("http://h/p?", HttpUrl.getUrlWithH5Host("http://h/p"));
        assertEquals("http://h/p?a=1&", HttpUrl.getUrlWithH5Host("http://h/p?a=1"));
        assertEquals(HttpUrl.H5_HOST + "page?", HttpUrl.getUrlWithH5Host("page"));
        assertEquals("", HttpUrl.getUrlWithH5Host(""));
    }

    @Test
    public void requestsReachHostOrTheirOwnWithHeaderAndForm() throws Exception {
        // Three answers, used in order by the GET, the POST and the full-URL GET.
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setBody("full"));
        HttpUrl.HOST = server.url("/").toString();
        // Arguments are query params, headers, a path joined to HOST, and the callback.
        OkRequest.get(Collections.singletonMap("q", "1"), Collections.singletonMap("X-Token", "t"), "path", callback);
        MainLooper.idleUntil(() -> result != null);
        assertEquals("success got", result);
        RecordedRequest get = server.takeRequest();
        // The query and the X-Token header both reached the server.
        assertEquals("/path?q=1 t", get.getPath() + " " + get.getHeader("X-Token"));
        result = null;
        OkRequest.post(Collections.singletonMap("a", "1"), "form", callback);
        MainLooper.idleUntil(() -> result != null);
        assertEquals("success posted", result);
        // POST params travel as a form body, not in the URL.
        assertEquals("a=1", server.takeRequest().getBody().readUtf8());
        result = null;
        // A full URL is used as given instead of being joined to HOST.
        OkRequest.get(null, server.url("/full").toString(), callback);
        MainLooper.idleUntil(() -> result != null);
        assertEquals("/full", server.takeRequest().getPath());
    }

    @Test
    public void failuresGiveHttpCodeOrRefusedConnectionCode() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        HttpUrl.HOST = server.url("/").toString();
        OkRequest.get(null, "missing", callback);
        MainLooper.idleUntil(() -> result != null);
        // An HTTP error reports its status code and reason phrase as a failure.
        assertEquals("failure 404 Client Error", result);
        // With the server down the next request cannot connect, and the test expects code 702 for
        // that.
        server.shutdown();
        result = null;
        OkRequest.post(null, "missing", callback);
        MainLooper.idleUntil(() -> result != null);
        assertEquals("failure 702", result.substring(0, 11));
    }
}
