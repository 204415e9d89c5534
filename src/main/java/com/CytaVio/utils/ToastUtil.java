/*
 * Shows a short toast from any thread by posting the Toast call to the activity's UI thread.
 */
package com.CytaVio.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * A short toast, shown on the main thread.
     */
    public static void toastMsg(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
