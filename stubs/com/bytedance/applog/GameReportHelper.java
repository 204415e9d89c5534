/** Stand-in for the Toutiao AppLog SDK's game events (not served by any registry): logs what it receives. */
package com.bytedance.applog;

import android.util.Log;

/**
 * Predefined game events.
 */
public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventPurchase(String type, String name, String id, int num,
                                       String channel, String currency, boolean isSuccess,
                                       int amount) {
        Log.d(TAG, "onEventPurchase type=" + type + " name=" + name + " id=" + id
                + " num=" + num + " channel=" + channel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + amount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "onEventRegister method=" + method + " success=" + isSuccess);
    }

    public static void onEventCreateGameRole(String role) {
        Log.d(TAG, "onEventCreateGameRole " + role);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(TAG, "onEventUpdateLevel " + level);
    }
}
