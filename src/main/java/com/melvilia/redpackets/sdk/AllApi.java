/*
 * Builds form parameters for the two red-packet endpoints and passes them, with the caller's
 * callback, to Request.post. Both read the token from the DyRedApi singleton at call time, so
 * setToken must have run first.
 */
package com.melvilia.redpackets.sdk;

import android.text.TextUtils;

import com.melvilia.redpackets.open.DyRedApi;
import com.melvilia.redpackets.sdk.http.CallBackUtil;
import com.melvilia.redpackets.sdk.http.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有api封装类
 */

public class AllApi {


    /**
     * 展示红包列表
     * @param callBack
     */
    public static void getIngotsList(CallBackUtil callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", DyRedApi.getInstance().getToken());
        Request.post("https://redpackets.example/ingots/index", params, callBack);
    }
    /**
     * 提现
     * @param configId
     * @param callBack
     */
    public static void fastWithdraw(String configId, String category, CallBackUtil callBack) {
        Map<String, String> params = new HashMap<>();
        // Only one selector is sent. A non-empty category (the dialog's withdraw-all button passes
        // "all") wins; otherwise configId names a single list entry, e.g. ("5", null) sends
        // config_id=5.
        if(!TextUtils.isEmpty(category)) {
            params.put("category", category);
        } else {
            params.put("config_id", configId);
        }
        params.put("token", DyRedApi.getInstance().getToken());
        params.put("types", "2");
        Request.post("https://redpackets.example/ingots/WithdrawApply", params, callBack);
    }

}
