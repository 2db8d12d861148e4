/*
 * Builds a user record from WeChat's user info JSON. Only the fields read here are kept, and the
 * getters expose them.
 */
package com.melvilia.game.utils.wx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信用户信息
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    /**
     * Missing keys give "" for the strings and 0 for sex rather than null. Text that is not a JSON
     * object throws JSONException to the caller.
     */
    public static WXUserInfo getWXUserInfoWithJSONString(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        WXUserInfo info = new WXUserInfo();
        info.openid = jsonObject.optString("openid");
        info.nickname = jsonObject.optString("nickname");
        info.sex = jsonObject.optInt("sex");
        info.headimgurl = jsonObject.optString("headimgurl");
        info.unionid = jsonObject.optString("unionid");
        return info;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
