/** Stand-in for the device identifier service (a device service): answers as a supporting device. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

/**
 * Hands the device's ids, derived from ANDROID_ID, to the listener.
 */
public class MdidSdkHelper {

    private static final String TAG = "MdidSdkHelper";

    /** Code meaning "the result arrives in the callback". */
    private static final int RESULT_IN_CALLBACK = 1008614;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "InitSdk logOn=" + logOn + " androidId=" + androidId);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return idOf("oaid");
            }

            @Override
            public String getVAID() {
                return idOf("vaid");
            }

            @Override
            public String getAAID() {
                return idOf("aaid");
            }

            private String idOf(String kind) {
                return UUID.nameUUIDFromBytes((kind + androidId).getBytes()).toString();
            }
        });
        return RESULT_IN_CALLBACK;
    }
}
