/*
 * Reads and writes typed values in one private SharedPreferences file, using the key constants
 * declared here. The getValue overloads return the caller's default when the context is null or
 * the key is absent. The saveValue overloads need a non-null context and write through commit.
 */
package com.melvilia.game.utils;

import android.content.Context;

public class SPManager {

    /**
     * Every getter and setter opens this same file in MODE_PRIVATE, so all keys share one
     * namespace.
     */
    private static final String PREFERENCES_NAME = "dy_sdk_config";

    public static final String HAS_SHOW_AT_ONCE = "has_show_at_one";
    public static final String WEI_XIN_JSON_STRING = "wei_xin_json_string";
    public static final String REFRESH_TIME = "refresh_time";
    public static final String IS_AUTO_LOGIN_SUCCESS = "is_auto_login_success";
    public static final String MOB_PHONE_NUMBER_LIST = "mob_phone_number_list";
    public static final String LAST_LOGIN_TIME = "last_login_time";

    public static final String UTDID_KEY = "dy_utdid_key";
    public static final String OAID = "oaid";

    public static String getValue(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException when a key saved with one type is read with
     * another, so each key must keep a single type.
     */
    public static int getValue(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * A literal such as 0 selects the int overload, so a value saved as long must be read with 0L,
     * or the cast fails.
     */
    public static long getValue(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean getValue(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void saveValue(Context context, String key, String value) {
        // commit writes synchronously and its boolean result is dropped here. A null context
        // throws NullPointerException, unlike the getters.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void saveValue(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void saveValue(Context context, String key, int value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static void saveValue(Context context, String key, long value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
