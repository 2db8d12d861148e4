package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's loader: the real one loads its native library; nothing to load
 * here.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
