/*
 * Reads settings from the app's own package: the debuggable flag, manifest meta-data and the
 * current orientation. Every named getter goes through getMeteData, so a key missing from the
 * manifest gives null for the string getters and false for isSupportUserXieYiAgree. Each call asks
 * the PackageManager again, and nothing is cached.
 */
package com.CytaVio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

public class LUtils {

    public static boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in the ApplicationInfo flags, so the result follows how
        // the app was built rather than LLog's flag.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A manifest meta-data value as text, numbers and booleans included; null when absent.
     */
    public static String getMeteData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf lets numeric meta-data come back as text; for example, an aid stored
            // as the integer 67890 is returned as "67890".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getToutiaoAid(Context context) {
        return getMeteData(context, "TOUTIAOAID");
    }

    public static String getToutiaoChannel(Context context) {
        return getMeteData(context, "TOUTIAOCHANNEL");
    }

    public static boolean isSupportUserXieYiAgree(Context context) {
        // Boolean.parseBoolean gives true only for the text "true" in any letter case, so an
        // absent key (null) or any other value counts as false.
        return Boolean.parseBoolean(getMeteData(context, "isSupportUserXieYiAgree"));
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
