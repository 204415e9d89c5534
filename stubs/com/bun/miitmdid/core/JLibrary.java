/** Stand-in for the device identifier service's loader (a device service): logs what it receives. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Loads the identifier library.
 */
public class JLibrary {

    private static final String TAG = "JLibrary";

    public static void InitEntry(Context context) {
        Log.d(TAG, "InitEntry " + context);
    }
}
