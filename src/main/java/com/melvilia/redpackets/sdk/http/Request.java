/*
 * Adapts OkRequest's string-coded callback to CallBackUtil. Failure codes become ints, and success
 * bodies pass through unchanged.
 */
package com.melvilia.redpackets.sdk.http;

import com.melvilia.game.utils.StringUtils;
import com.melvilia.game.utils.http.okhttp.OkHttpCallback;
import com.melvilia.game.utils.http.okhttp.OkRequest;

import java.util.Map;

/**
 * 红包接口请求，交给OkRequest发送
 */
public class Request {

    public static void post(String url, Map<String, String> params, final CallBackUtil callBack) {
        OkRequest.post(params, url, new OkHttpCallback() {
            @Override
            public void onFailure(String code, String msg) {
                // Codes arrive as text; StringUtils.parseInt turns a non-numeric or null code into
                // 0.
                callBack.onFailure(StringUtils.parseInt(code), msg);
            }

            @Override
            public void onSuccess(String msg) {
                callBack.onResponse(msg);
            }
        });
    }
}
