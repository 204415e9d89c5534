/** Stand-in for the notch screen library (not served by any registry): a small working replacement. */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Types the notch query answers with.
 */
public interface INotchScreen {

    /**
     * Receives the notch query's answer.
     */
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /**
     * Whether the screen has a notch, and where.
     */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<Rect>();
    }
}
