package com.melvilia.dyid.sdk.openapi;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's id/risk SDK, which can't be had here. checkRisk answers status 200
 * with content 200, or content 100 while a run has marked the account through accountAtRisk.
 */
public class DyIdApi {
    private static final String TAG = "DyIdApi";
    private static DyIdApi INSTANCE;

    public static boolean accountAtRisk = false;

    public static DyIdApi getApi() {
        if (INSTANCE == null) {
            INSTANCE = new DyIdApi();
        }
        return INSTANCE;
    }

    public void init(Application application, String appId, String appSecret) {
        Log.i(TAG, "init " + appId);
    }

    public void setOAID(Context context, String oaid) {
        Log.i(TAG, "setOAID " + oaid);
    }

    public void checkRisk(OnRiskCallback callback) {
        callback.onRiskCallback(200, accountAtRisk ? 100 : 200);
    }
}
