/** Stand-in for the host framework that loads the plug-ins (plain stand-in): logs what it receives. */
package com.fensatia.game.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's hub: plug-ins register listeners and activity callbacks; the host's side (init,
 * onResult, onResume, onPause) delivers to all of them.
 */
public class BzSDK {

    private static final String TAG = "BzSDK";

    private static BzSDK instance;

    private final List<BzSDKListenerAdapter> listeners = new ArrayList<BzSDKListenerAdapter>();
    private final List<BzActivityCallback> activityCallbacks = new ArrayList<BzActivityCallback>();
    private Context context;

    public static BzSDK getInstance() {
        if (instance == null) {
            instance = new BzSDK();
        }
        return instance;
    }

    /** Host side: gives the SDK its context. */
    public void init(Context context) {
        Log.d(TAG, "init " + context);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setSDKListener(BzSDKListenerAdapter listener) {
        listeners.add(listener);
    }

    public void setActivityCallback(BzActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    /** Host side: delivers a result to every listener set. */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code=" + code + " msg=" + msg);
        for (BzSDKListenerAdapter listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /** Host side: delivers resume to every activity callback set. */
    public void onResume() {
        Log.d(TAG, "onResume");
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    /** Host side: delivers pause to every activity callback set. */
    public void onPause() {
        Log.d(TAG, "onPause");
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }
}
