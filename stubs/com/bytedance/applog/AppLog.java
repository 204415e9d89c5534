/** Stand-in for the Toutiao AppLog SDK (not served by any registry): logs what it receives. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Static entry points of the analytics SDK.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        String line = "init aid=" + config.getAid() + " channel=" + config.getChannel();
        Log.d(TAG, line);
        if (config.getLogger() != null) {
            config.getLogger().log(line, null);
        }
    }

    public static void setEnableLog(boolean enable) {
        Log.d(TAG, "setEnableLog " + enable);
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        Log.d(TAG, "setHeaderInfo " + headerInfo);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "onEventV3 " + event + " " + params);
    }
}
