/*
 * Reads values from the application's manifest meta-data, fetching a fresh Bundle through the
 * PackageManager on every call. Both getters treat a missing meta-data Bundle like a missing key.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the plug-ins' settings from the manifest's meta-data.
 */
public class BzUtils {

    /**
     * Returns the meta-data value as an int, or 0 when absent.
     */
    public static int getIntFromMetaData(Context cx, String key) {
        Bundle metaData = getMetaData(cx);
        // Bundle.getInt also returns 0 when the value is stored as something other than an int,
        // such as text.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /**
     * Returns the meta-data value as text (numbers included), or null when absent.
     */
    public static String getStringFromMetaData(Context cx, String key) {
        Bundle metaData = getMetaData(cx);
        Object value = metaData == null ? null : metaData.get(key);
        // String.valueOf lets integer or boolean meta-data come back as text instead of being
        // lost.
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getMetaData(Context cx) {
        try {
            return cx.getPackageManager().getApplicationInfo(cx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A package-lookup failure is treated the same as having no meta-data, so callers get
            // 0 or null.
            return null;
        }
    }
}
