/*
 * Derives a key from the same fixed string as StringCipher, but with the DEFAULT flag. Both
 * methods send their input through CipherUtil.decrypt with that key. decrypt then Base64-decodes
 * the result into text and returns null when the result is empty or is not valid Base64.
 */
package com.melvilia.crypto.device;

import android.util.Base64;

import com.melvilia.dyta.common.util.Base64Util;
import com.melvilia.dyta.common.util.CipherUtil;
import com.melvilia.dyta.common.util.StringUtil;

/**
 * 编码解码字符串或字节。
 */
public class StringDecoder {

    public String secret = "XwYp8WL8bm6S7fl2kERhFXh4SGRzOVQliKTck1FpKMDwQqn2gNmTDZqGz8qVizQwpkGcbXJE9WLwMF4v4EMGrC5HhspLFE877eurUk6DMDZbuguipYO1JzIzdPLb48s8H1HjXAAawMJGAao1Iomta1g6icZoWO1bFxUgINMvSRdgJ4EhtpDPRLvnkwOwJJpbG4ATwFepBhvutozvhSDuHyOYqeYgwWyUQkUhkGRoeyAD4PFGpMfXQU43utI8DK8W";

    /**
     * DEFAULT here and NO_WRAP in StringCipher mean keys from the two classes match only if both
     * flags encode alike.
     */
    public StringDecoder() {
        secret = Base64Util.encodeToString(secret.getBytes(), Base64.DEFAULT);
    }

    public String encrypt(String source) {
        return CipherUtil.decrypt(secret, source);
    }

    public String decrypt(String encrypt) {
        String decrypt = CipherUtil.decrypt(secret, encrypt);
        // Only a result that StringUtil.isEmpty accepts as empty skips decoding and falls through
        // to the final return null.
        if (!StringUtil.isEmpty(decrypt)) {
            try {
                byte[] bytes = Base64Util.decode(decrypt, Base64.DEFAULT);
                // new String turns the decoded bytes into text with the platform default charset.
                return new String(bytes);
            } catch (IllegalArgumentException e) {
                // 结果不是有效的base64编码时返回null
                return null;
            }
        }
        return null;
    }

}
