/*
 * Derives a stable identifier by hashing key, value and device id with MD5 and returning the
 * digest as lowercase hex. A single shared instance serves all callers, and the async form calls
 * back at once with code 0 and the same text.
 */
package com.melvilia.dyta.aid;

import android.content.Context;

import com.melvilia.dyut.device.AidCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 按key、value和设备utdid生成的标识（MD5）
 */
public class AidManager {
    private static AidManager INSTANCE;

    public static synchronized AidManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AidManager();
        }
        return INSTANCE;
    }

    public String getAid(String key, String value, String utdid) {
        try {
            // The three parts are joined with "|" before hashing. A null part joins as the text
            // "null", so a null key gives the same id as the key "null".
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((key + "|" + value + "|" + utdid).getBytes(StandardCharsets.UTF_8));
            StringBuilder aid = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte as unsigned, so -1 gives "ff". The 16 MD5 bytes therefore
                // always make 32 chars.
                aid.append(String.format("%02x", b));
            }
            return aid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getAidAsync(String key, String value, String utdid, AidCallback cb) {
        // The callback runs on the caller's thread before this returns.
        cb.onResult(0, getAid(key, value, utdid));
    }
}
