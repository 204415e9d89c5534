/** Stand-in for the notch screen library (not served by any registry): a small working replacement. */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Lets content draw into the notch and tells where the notch is, using the platform's display
 * cutout on API 28+.
 */
public class NotchScreenManager {

    private static final String TAG = "NotchScreenManager";

    private static NotchScreenManager instance;

    public static NotchScreenManager getInstance() {
        if (instance == null) {
            instance = new NotchScreenManager();
        }
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        Log.d(TAG, "setDisplayInNotch " + activity);
        // Only the platform display cutout of API 28 and later is handled here, so older phones
        // get nothing, unlike the notchlib library, which also uses vendor notch APIs on older
        // phones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        info.hasNotch = true;
                        info.notchRects = cutout.getBoundingRects();
                    }
                }
                Log.d(TAG, "getNotchInfo hasNotch=" + info.hasNotch + " rects=" + info.notchRects);
                callback.onResult(info);
            }
        });
    }
}
