/*
 * Writes to logcat only after setDebug(true), because the static flag starts false, and the
 * one-argument d always logs under the shared LSDK tag.
 */
package com.CytaVio.utils;

import android.util.Log;

/**
 * Logs to logcat only while debug is on.
 */
public class LLog {

    private static final String TAG = "LSDK";
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
