/** Stand-in for the Kuaishou monitor SDK (not served by any registry): logs what it receives. */
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

/**
 * Static entry points of the ad monitoring SDK.
 */
public class TurboAgent {

    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.d(TAG, "init appId=" + config.getAppId() + " appName=" + config.getAppName()
                + " debug=" + config.isEnableDebug());
    }

    public static void onAppActive() {
        Log.d(TAG, "onAppActive");
    }

    public static void onPay(double amount) {
        Log.d(TAG, "onPay " + amount);
    }

    public static void onOrderPayed(double amount) {
        Log.d(TAG, "onOrderPayed " + amount);
    }

    public static void onRegister() {
        Log.d(TAG, "onRegister");
    }

    public static void onOrderSubmit(double amount) {
        Log.d(TAG, "onOrderSubmit " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        Log.d(TAG, "onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.d(TAG, "onGameUpgradeRole " + level);
    }

    public static void onPageResume(Context context) {
        Log.d(TAG, "onPageResume " + context);
    }

    public static void onPagePause(Context context) {
        Log.d(TAG, "onPagePause " + context);
    }
}
