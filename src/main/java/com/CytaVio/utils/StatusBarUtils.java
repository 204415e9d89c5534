/*
 * Sets an opaque status-bar colour after scaling each colour channel toward black.
 */
package com.CytaVio.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Tints the status bar with the colour darkened by alpha (0 to 255); 0 leaves the colour as it is.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Each channel keeps the fraction 1 - alpha/255, rounded to the nearest integer. For
        // 0xFF336699 with alpha 51, keep is 0.8, so red 51 becomes 41, green 102 becomes 82 and
        // blue 153 becomes 122. An alpha of 255 gives black, and the input colour's own alpha byte
        // is ignored.
        float keep = 1 - alpha / 255f;
        int red = (int) (((color >> 16) & 0xff) * keep + 0.5);
        int green = (int) (((color >> 8) & 0xff) * keep + 0.5);
        int blue = (int) ((color & 0xff) * keep + 0.5);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(0xff << 24 | red << 16 | green << 8 | blue);
    }
}
