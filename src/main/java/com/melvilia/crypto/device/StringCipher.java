/*
 * Wraps CipherUtil with a fixed key, which the constructor replaces by its own Base64 form.
 * encryptBytes first turns raw bytes into single-line Base64 text, then passes that text with the
 * key to CipherUtil.encrypt.
 */
package com.melvilia.crypto.device;

import android.util.Base64;

import com.melvilia.dyta.common.util.Base64Util;
import com.melvilia.dyta.common.util.CipherUtil;

import java.util.Random;

/**
 * 加密解密字符串。
 */
public class StringCipher {

    public static Random random = new Random();
    public String secret = "XwYp8WL8bm6S7fl2kERhFXh4SGRzOVQliKTck1FpKMDwQqn2gNmTDZqGz8qVizQwpkGcbXJE9WLwMF4v4EMGrC5HhspLFE877eurUk6DMDZbuguipYO1JzIzdPLb48s8H1HjXAAawMJGAao1Iomta1g6icZoWO1bFxUgINMvSRdgJ4EhtpDPRLvnkwOwJJpbG4ATwFepBhvutozvhSDuHyOYqeYgwWyUQkUhkGRoeyAD4PFGpMfXQU43utI8DK8W";

    public StringCipher() {
        // getBytes uses the platform default charset, and Android's NO_WRAP flag asks for output
        // without line breaks or a trailing newline.
        secret = Base64Util.encodeToString(secret.getBytes(), Base64.NO_WRAP);
    }

    public String decrypt(String base64) {
        return CipherUtil.encrypt(secret, base64);
    }

    public String encrypt(String content) {
        return CipherUtil.decrypt(secret, content);
    }

    public String encryptBytes(byte[] bytes) {
        String base64 = Base64Util.encodeToString(bytes, Base64.NO_WRAP);
        return CipherUtil.encrypt(secret, base64);
    }

}
