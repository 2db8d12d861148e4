/*
 * Passes straight through to android.util.Base64, so output and flag meanings are exactly the
 * platform's.
 */
package com.melvilia.dyta.common.util;

import android.util.Base64;

/**
 * flags同android.util.Base64：0默认，2不换行。无效输入抛出IllegalArgumentException
 */
public class Base64Util {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
