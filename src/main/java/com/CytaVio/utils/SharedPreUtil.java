/*
 * Stores the SDK's flags and strings in a private preferences file named lsdk_prefs, kept apart
 * from the host app's own preferences.
 */
package com.CytaVio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SharedPreUtil {

    private static final String NAME = "lsdk_prefs";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, but the new value is visible to the next read
     * through get() at once.
     */
    public static void saveString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue only when the key has never been saved.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }
}
