package com.melvilia.ad.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's ad SDK, which can't be had here: it logs what it is asked, under the
 * tag DyAdApi, and shows no ads.
 */
public class DyAdApi {
    private static final String TAG = "DyAdApi";
    private static DyAdApi INSTANCE;

    public static DyAdApi getDyAdApi() {
        if (INSTANCE == null) {
            INSTANCE = new DyAdApi();
        }
        return INSTANCE;
    }

    public void init(String appId, String appSecret) {
        Log.i(TAG, "init " + appId);
    }

    public void setOAID(Context context, String oaid) {
        Log.i(TAG, "setOAID " + oaid);
    }

    public void jumpAdList(Context context, String uid, int type) {
        Log.i(TAG, "jumpAdList uid=" + uid + " type=" + type);
    }
}
