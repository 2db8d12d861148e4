/*
 * Initializes the ad SDK once per process and hands out its manager afterwards.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK只初始化一次
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    /**
     * Returns the SDK's manager directly; it does not check sInit.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // sInit skips repeat calls, so the configuration from the first call stays in force.
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_TT_APP_ID").build());
            sInit = true;
        }
    }
}
