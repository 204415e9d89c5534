/** Stand-in for the UT device id SDK (not served by any registry): an id made once and kept. */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Gives the app a lasting device id, kept in its SharedPreferences.
 */
public class UTDevice {

    private static final String TAG = "UTDevice";

    public static String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UTDevice", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString();
            prefs.edit().putString("utdid", utdid).apply();
        }
        Log.d(TAG, "getUtdid " + utdid);
        return utdid;
    }
}
