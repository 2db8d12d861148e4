/*
 * Null content gives null; otherwise the result has the same length as the content.
 */
package com.melvilia.dyta.common.util;

/**
 * One symmetric keyed transform: each char of the content XOR the key's char at the same place,
 * the key repeated. Applied twice with the same key it gives the content back, so encrypt and
 * decrypt are the same.
 */
public class CipherUtil {

    public static String encrypt(String key, String content) {
        if (content == null) {
            return null;
        }
        char[] chars = content.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The index wraps with i % key.length(), so key "ab" over "xyz" uses a, b, a. A null
            // or empty key throws here whenever content is non-empty.
            chars[i] ^= key.charAt(i % key.length());
        }
        return new String(chars);
    }

    public static String decrypt(String key, String content) {
        return encrypt(key, content);
    }
}
