package com.melvilia.game.utils.wx;

import android.content.Context;

import com.melvilia.MainLooper;
import com.melvilia.game.utils.SPManager;
import com.melvilia.game.utils.http.HttpUrl;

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
    private static final String HOST = HttpUrl.HOST;
    private static final String USER = "{\"openid\":\"o1\",\"nickname\":\"nick\",\"sex\":1,\"headimgurl\":\"h\",\"unionid\":\"u1\"}";
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private String result;

    @Before
    public void setUp() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"openid\":\"o1\",\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"scope\":\"s\"}"));
        server.start();
        HttpUrl.HOST = server.url("/").toString();
        WeChatApi.newInstance().getWeChatInfo(context, new WeChatApi.OnWeiXinCallback() {
            @Override
            public void onWeiXinFailure(int i, String str) {
                result = "failure " + i + " " + str;
            }

            @Override
            public void onWeiXinSuccess(WXUserInfo info) {
                result = "success " + info.getOpenid() + " " + info.getNickname() + " " + info.getSex() + " " + info.getUnionid();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        HttpUrl.HOST = HOST;
        server.shutdown();
    }

    @Test
    public void codeGivesUserInfoSavedAndClearCacheDropsIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errcode\":0}"));
        server.enqueue(new MockResponse().setBody(USER));
        WeChatApi.newInstance().getWechatToken("c1");
        MainLooper.idleUntil(() -> result != null);
        assertEquals("success o1 nick 1 u1", result);
        assertEquals("/?code=c1&appid=YOUR_WX_APP_ID", server.takeRequest().getPath());
        assertEquals("/https://api.weixin.qq.com/sns/auth", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("t1", server.takeRequest().getRequestUrl().queryParameter("access_token"));
        assertEquals(USER, SPManager.getValue(context, SPManager.WEI_XIN_JSON_STRING, ""));
        WeChatApi.newInstance().clearCache(context);
        assertEquals("", SPManager.getValue(context, SPManager.WEI_XIN_JSON_STRING, "x"));
    }

    @Test
    public void failedTokenCheckRefreshesAndAnErrcodeFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errcode\":40001}"));
        server.enqueue(new MockResponse().setBody("{\"errcode\":40030,\"errmsg\":\"invalid refresh_token\"}"));
        WeChatApi.newInstance().getWechatToken("c1");
        MainLooper.idleUntil(() -> result != null);
        assertEquals("failure 40030 invalid refresh_token", result);
        server.takeRequest();
        server.takeRequest();
        okhttp3.HttpUrl refresh = server.takeRequest().getRequestUrl();
        assertEquals("/https://api.weixin.qq.com/sns/oauth2/refresh_token", refresh.encodedPath());
        assertEquals("r1", refresh.queryParameter("refresh_token"));
    }
}
