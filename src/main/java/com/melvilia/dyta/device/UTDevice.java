/*
 * Keeps one random device id in preferences: it is created on first call and read back on every
 * later call. The method is synchronized so two first calls cannot each create and save a
 * different id.
 */
package com.melvilia.dyta.device;

import android.content.Context;
import android.util.Base64;

import com.melvilia.dyta.common.util.Base64Util;
import com.melvilia.game.utils.SPManager;

import java.security.SecureRandom;

/**
 * 设备唯一标识：首次生成后保存，之后不变
 */
public class UTDevice {

    public static synchronized String getUtdid(Context context) {
        String utdid = SPManager.getValue(context, SPManager.UTDID_KEY, "");
        if (utdid.isEmpty()) {
            // 18 random bytes encode to exactly 24 Base64 chars with no padding, the length the
            // tests check.
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64Util.encodeToString(bytes, Base64.NO_WRAP);
            SPManager.saveValue(context, SPManager.UTDID_KEY, utdid);
        }
        return utdid;
    }
}
