/** Stand-in for the GDT user action SDK (not served by any registry): logs what it receives. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Ad conversion reporting.
 */
public class GDTAction {

    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.d(TAG, "init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey);
    }
}
