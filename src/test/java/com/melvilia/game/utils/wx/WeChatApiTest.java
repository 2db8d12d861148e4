/*
 * Runs WeChat login against mocked hosts reached through HttpsTunnel. setUp queues the
 * code-exchange answer and registers a result callback; each test then queues the later answers
 * and sends a code. The expected request order is: code exchange at the game host, token check,
 * then either user info or a token refresh.
 */
package com.melvilia.game.utils.wx;

import android.content.Context;

import com.melvilia.HttpsTunnel;
import com.melvilia.MainLooper;
import com.melvilia.game.utils.SPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeChatApiTest {
    /**
     * The user info answer; the test expects it saved verbatim to preferences.
     */
    private static final String USER = "{\"openid\":\"o1\",\"nickname\":\"nick\",\"sex\":1,\"headimgurl\":\"h\",\"unionid\":\"u1\"}";
    /** The game host (HttpUrl.HOST as shipped) and WeChat's API, over https. */
    private MockWebServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private String result;

    @Before
    public void setUp() throws Exception {
        server = HttpsTunnel.start("wap.gamehost.example", "api.weixin.qq.com");
        // First queued answer, consumed by the code exchange; it supplies openid o1 and tokens t1
        // and r1 for the calls that follow.
        server.enqueue(new MockResponse().setBody("{\"openid\":\"o1\",\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"scope\":\"s\"}"));
        // Registers the callback only; no request is made until getWechatToken is called.
        WeChatApi.newInstance().getWeChatInfo(context, new WeChatApi.OnWeiXinCallback() {
            @Override
            public void onWeiXinFailure(int code, String msg) {
                result = "failure " + code + " " + msg;
            }

            @Override
            public void onWeiXinSuccess(WXUserInfo info) {
                result = "success " + info.getOpenid() + " " + info.getNickname() + " " + info.getSex() + " " + info.getUnionid();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        HttpsTunnel.stop(server);
    }

    @Test
    public void codeGivesUserInfoSavedAndClearCacheDropsIt() throws Exception {
        // errcode 0 on the token check lets the flow go on to fetch user info.
        server.enqueue(new MockResponse().setBody("{\"errcode\":0}"));
        server.enqueue(new MockResponse().setBody(USER));
        WeChatApi.newInstance().getWechatToken("c1");
        MainLooper.idleUntil(() -> result != null);
        assertEquals("success o1 nick 1 u1", result);
        // The code and app id go to the game host first, then the access token and openid go to
        // WeChat's API.
        assertEquals("wap.gamehost.example /?code=c1&appid=YOUR_WX_APP_ID", request());
        assertEquals("api.weixin.qq.com /sns/auth?access_token=t1&openId=o1", request());
        assertEquals("api.weixin.qq.com /sns/userinfo?access_token=t1&openid=o1", request());
        assertEquals(USER, SPManager.getValue(context, SPManager.WEI_XIN_JSON_STRING, ""));
        WeChatApi.newInstance().clearCache(context);
        // After clearCache the test expects "" even with default "x".
        assertEquals("", SPManager.getValue(context, SPManager.WEI_XIN_JSON_STRING, "x"));
    }

    @Test
    public void failedTokenCheckRefreshesAndAnErrcodeFails() throws Exception {
        // A non-zero errcode on the token check makes the flow refresh with r1 instead of fetching
        // user info.
        server.enqueue(new MockResponse().setBody("{\"errcode\":40001}"));
        // An errcode in the refresh answer ends the flow, passing errcode and errmsg to
        // onWeiXinFailure.
        server.enqueue(new MockResponse().setBody("{\"errcode\":40030,\"errmsg\":\"invalid refresh_token\"}"));
        WeChatApi.newInstance().getWechatToken("c1");
        MainLooper.idleUntil(() -> result != null);
        assertEquals("failure 40030 invalid refresh_token", result);
        // Skips the code exchange and the token check to reach the refresh request.
        request();
        request();
        assertEquals("api.weixin.qq.com /sns/oauth2/refresh_token?refresh_token=r1&grant_type=refresh_token&appid=YOUR_WX_APP_ID", request());
    }

    private String request() throws InterruptedException {
        // Returns null after 10 s without a request, and reading its header then fails the test.
        okhttp3.mockwebserver.RecordedRequest request = HttpsTunnel.takeRequest(server);
        return request.getHeader("Host") + " " + request.getPath();
    }
}
