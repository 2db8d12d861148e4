/*
 * Runs a WeChat login in stages and reports the user's profile, or a numeric error, to one stored
 * listener. getWeChatInfo saves the listener and context and sends the SendAuth request.
 * getWechatToken then trades a code for tokens, checkWeiXinToken tests the access token,
 * refreshWeiXinToken is tried only when that test reports a nonzero errcode, and getWeiXinUserInfo
 * fetches the profile and stores its raw JSON. Each stage starts the next one from inside its HTTP
 * callback, so the stages run in sequence on the main thread, and any failure ends the chain
 * through onWeiXinFailure.
 */
package com.melvilia.game.utils.wx;

import android.content.Context;
import android.text.TextUtils;

import com.melvilia.game.utils.SPManager;
import com.melvilia.game.utils.StringUtils;
import com.melvilia.game.utils.http.HttpUrl;
import com.melvilia.game.utils.http.okhttp.OkHttpCallback;
import com.melvilia.game.utils.http.okhttp.OkRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeChatApi {
    /**
     * Created lazily by newInstance and shared by every caller.
     */
    private static WeChatApi instance = null;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_KEY = "";
    private Context context;
    private IWXAPI iwxapi;
    /**
     * Replaced by each getWeChatInfo call and read only when a result arrives, so the results of
     * an earlier login go to the latest listener.
     */
    private OnWeiXinCallback onWeiXinCallback;
    private final long LOGIN_MAX_VALID_DURATION;

    public interface OnWeiXinCallback {
        void onWeiXinFailure(int code, String msg);

        void onWeiXinSuccess(WXUserInfo info);
    }

    private WeChatApi() {
        LOGIN_MAX_VALID_DURATION = 2592000L;
    }

    public OnWeiXinCallback getOnWeiXinCallback() {
        return onWeiXinCallback;
    }

    /**
     * String codes come from HTTP statuses, CallbackImpl's "700" to "702", the platform's errcode,
     * or the negative parse-failure codes, and StringUtils.parseInt turns them into the int that
     * is passed on.
     */
    private void onWeiXinFailure(String code, String msg) {
        if (onWeiXinCallback != null) {
            onWeiXinCallback.onWeiXinFailure(StringUtils.parseInt(code), msg);
        }
    }

    private void onWeiXinSuccess(WXUserInfo info) {
        if (onWeiXinCallback != null) {
            onWeiXinCallback.onWeiXinSuccess(info);
        }
    }

    private void refreshWeiXinToken(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", WX_APP_ID);
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", token);
        OkRequest.get(map, "https://api.weixin.qq.com/sns/oauth2/refresh_token", new OkHttpCallback() {
            public void onFailure(String code, String msg) {
                WeChatApi.this.onWeiXinFailure(code, msg);
            }

            public void onSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    // optInt returns 0 when errcode is absent, so a reply without errcode counts
                    // as a success.
                    int code = json.optInt("errcode");
                    String desc = json.optString("errmsg");
                    if (code == 0) {
                        String token = json.getString("access_token");
                        WeChatApi.this.getWeiXinUserInfo(token, json.getString("openid"));
                        return;
                    }
                    WeChatApi.this.onWeiXinFailure(code + "", desc);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -4 marks a parse or missing-field failure at the refresh stage, while -6, -5
                    // and -3 mark the token, check and profile stages.
                    WeChatApi.this.onWeiXinFailure("-4", "json解析错误");
                }
            }
        });
    }

    /**
     * Returns the same instance on every call after the first, despite its name.
     */
    public static WeChatApi newInstance() {
        if (instance == null) {
            instance = new WeChatApi();
        }
        return instance;
    }

    /**
     * Clears what getWeChatInfo and getWeiXinUserInfo store.
     */
    public void clearCache(Context context) {
        SPManager.saveValue(context, SPManager.LAST_LOGIN_TIME, 0L);
        SPManager.saveValue(context, SPManager.WEI_XIN_JSON_STRING, "");
    }

    /**
     * The API object is created once, with the first context passed in, and later contexts are
     * ignored.
     */
    public IWXAPI getIWXAPI(Context context) {
        if (this.iwxapi == null) {
            this.iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        }
        return this.iwxapi;
    }

    public void getWeChatInfo(Context context, OnWeiXinCallback listener) {
        SPManager.getValue(context, SPManager.LAST_LOGIN_TIME, 0L);
        // The time is kept in whole seconds, so 12,345 ms is saved as 12, and it is saved only
        // after sendReq returns.
        long time = System.currentTimeMillis() / 1000;
        this.onWeiXinCallback = listener;
        // The context must be set here before the chain reaches getWeiXinUserInfo, which saves the
        // profile through it.
        this.context = context;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        getIWXAPI(context).sendReq(req);
        SPManager.saveValue(context, SPManager.LAST_LOGIN_TIME, time);
    }

    public void getWechatToken(String code) {
        Map<String, String> map = new HashMap<>();
        String url;
        // With an empty WX_APP_KEY, the code is sent with only the app id to
        // HttpUrl.GET_WX_ACCESS_TOKEN_URL; otherwise the platform's token endpoint is called
        // directly with the secret and grant type.
        if (TextUtils.isEmpty(WX_APP_KEY)) {
            url = HttpUrl.GET_WX_ACCESS_TOKEN_URL;
            map.put("appid", WX_APP_ID);
            map.put("code", code);
        } else {
            url = "https://api.weixin.qq.com/sns/oauth2/access_token";
            map.put("appid", WX_APP_ID);
            map.put("code", code);
            map.put("secret", WX_APP_KEY);
            map.put("grant_type", "authorization_code");
        }
        OkRequest.get(map, url, new OkHttpCallback() {
            public void onFailure(String code, String msg) {
                WeChatApi.this.onWeiXinFailure(code, msg);
            }

            public void onSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    int code = json.optInt("errcode");
                    String desc = json.optString("errmsg");
                    if (code == 0) {
                        String openId = json.getString("openid");
                        String token = json.getString("access_token");
                        // getString throws if any of these fields is missing, which ends the chain
                        // with code -6.
                        String refreshToken = json.getString("refresh_token");
                        json.getString("scope");
                        WeChatApi.this.checkWeiXinToken(token, openId, refreshToken);
                        return;
                    }
                    WeChatApi.this.onWeiXinFailure(code + "", desc);
                } catch (Exception e) {
                    e.printStackTrace();
                    WeChatApi.this.onWeiXinFailure("-6", "json解析错误");
                }
            }
        });
    }

    private void checkWeiXinToken(final String token, final String openId, final String refreshToken) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put("openId", openId);
        OkRequest.get(map, "https://api.weixin.qq.com/sns/auth", new OkHttpCallback() {
            public void onFailure(String code, String msg) {
                WeChatApi.this.onWeiXinFailure(code, msg);
            }

            public void onSuccess(String msg) {
                try {
                    // Unlike optInt, getInt throws when errcode is absent, so a reply without it
                    // fails with -5 instead of being treated as valid.
                    if (new JSONObject(msg).getInt("errcode") == 0) {
                        WeChatApi.this.getWeiXinUserInfo(token, openId);
                    } else {
                        // The refresh reply supplies a new access token and openid, and the chain
                        // then goes on to getWeiXinUserInfo.
                        WeChatApi.this.refreshWeiXinToken(refreshToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WeChatApi.this.onWeiXinFailure("-5", "json解析错误");
                }
            }
        });
    }

    private void getWeiXinUserInfo(String token, String openId) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put("openid", openId);
        OkRequest.get(map, "https://api.weixin.qq.com/sns/userinfo", new OkHttpCallback() {
            public void onFailure(String code, String msg) {
                WeChatApi.this.onWeiXinFailure(code, msg);
            }

            public void onSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    int code = json.optInt("errcode");
                    String desc = json.optString("errmsg");
                    if (code == 0) {
                        WXUserInfo info = WXUserInfo.getWXUserInfoWithJSONString(msg);
                        // The raw reply JSON is saved before the listener is told, using the
                        // context stored by getWeChatInfo.
                        SPManager.saveValue(WeChatApi.this.context, SPManager.WEI_XIN_JSON_STRING, msg);
                        WeChatApi.this.onWeiXinSuccess(info);
                        return;
                    }
                    WeChatApi.this.onWeiXinFailure(code + "", desc);
                } catch (Exception e) {
                    e.printStackTrace();
                    WeChatApi.this.onWeiXinFailure("-3", "json解析错误");
                }
            }
        });
    }
}
