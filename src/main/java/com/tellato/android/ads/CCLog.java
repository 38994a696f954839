package com.tellato.android.ads;

import android.util.Log;

/**
 * The ad library's log, written to Android's log under one tag.
 */
public class CCLog {
    private static final String TAG = "TellatoAds";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
