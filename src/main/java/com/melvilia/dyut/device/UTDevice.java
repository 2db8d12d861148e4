/*
 * Looks up the utdid through com.melvilia.dyta.device.UTDevice. It passes that utdid, with the
 * caller's key and value, to the AidManager from getInstance, either directly or with a callback.
 */
package com.melvilia.dyut.device;

import android.content.Context;

import com.melvilia.dyta.aid.AidManager;

public class UTDevice {

    public static String getUtdid(Context ctx) {
        // Fully qualified because the target class has the same simple name as this one.
        return com.melvilia.dyta.device.UTDevice.getUtdid(ctx);
    }

    public static String getAid(String key, String value, Context ctx) {
        return AidManager.getInstance(ctx).getAid(key, value, getUtdid(ctx));
    }

    public static void getAidAsync(String key, String value, Context ctx, AidCallback cb) {
        AidManager.getInstance(ctx).getAidAsync(key, value, getUtdid(ctx), cb);
    }

}
