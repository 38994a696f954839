/*
 * Static read and write helpers over one settings store, so every caller sees the same values
 * whatever context it passes.
 */
package com.jalbeza.app.fingerprintlock.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences, where the settings screen's
 * entries persist their values under the same keys.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Throws ClassCastException when the key holds a value of another type, for example a
        // string.
        return get(context).getBoolean(key, defValue);
    }

    public static int getInteger(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * straight afterwards already sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void putInteger(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
