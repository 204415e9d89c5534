/*
 * Builds one shared, lazily created record of device identifiers and returns it from getInstance.
 * The first call reads getDeviceId. It then overwrites that with the IMEIs of slots 0 and 1 and
 * the MEID on Android O and later, or with getDeviceId(int) for slots 0, 1 and 2 through
 * getDeviceIdBySlot on older versions. Every call then checks the first identifier and, when it is
 * empty, fills it from UTDevice.getUtdid or else from a UUID derived from Build fields.
 */
package com.CytaVio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.UUID;

public final class TelephonyInfo {
    private String imsiSIM1;
    private String imsiSIM2;
    private String meid;

    /**
     * Created by the first getInstance call and returned by every later one. Later Contexts are
     * used only for the empty-identifier fallback.
     */
    private static TelephonyInfo telephonyInfo;

    public String getImsiSIM1() {
        return imsiSIM1;
    }

    public String getImsiSIM2() {
        return imsiSIM2;
    }

    private TelephonyInfo() {
    }

    @SuppressLint("MissingPermission")
    public static TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                telephonyInfo.imsiSIM1 = telephonyManager.getDeviceId();
                telephonyInfo.imsiSIM2 = null;
            } catch (Exception e) {
                telephonyInfo.imsiSIM1 = null;
                telephonyInfo.imsiSIM2 = null;
            }
            // Each branch runs in a single try, so a failure keeps what was assigned before it.
            // For example, if getImei(1) throws, SIM1 holds the IMEI and SIM2 stays null from the
            // earlier step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    telephonyInfo.imsiSIM1 = telephonyManager.getImei();
                    telephonyInfo.imsiSIM2 = telephonyManager.getImei(1);
                    telephonyInfo.meid = telephonyManager.getMeid();
                } catch (Exception e) {
                }
            } else {
                try {
                    telephonyInfo.imsiSIM1 = getDeviceIdBySlot(context, "getDeviceId", 0);
                    telephonyInfo.imsiSIM2 = getDeviceIdBySlot(context, "getDeviceId", 1);
                    telephonyInfo.meid = getDeviceIdBySlot(context, "getDeviceId", 2);
                } catch (Exception e) {
                }
            }
        }
        // Runs on every call, not only the first. If getDeviceUUID returned an empty string, the
        // identifier stays empty and this fallback is tried again next time.
        if (TextUtils.isEmpty(telephonyInfo.imsiSIM1)) {
            String utdid = UTDevice.getUtdid(context);
            if (TextUtils.isEmpty(utdid)) {
                telephonyInfo.imsiSIM1 = getDeviceUUID();
            } else {
                telephonyInfo.imsiSIM1 = utdid;
            }
        }
        return telephonyInfo;
    }

    private static String getDeviceIdBySlot(Context context, String predictedMethodName,
                                            int slotID) throws GeminiMethodNotFoundException {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass = null;
        try {
            // Resolves the object's runtime class; getMethod then finds a public method taking one
            // int there or in a superclass. Any failure, including an exception thrown by the
            // target, becomes GeminiMethodNotFoundException carrying only the method name.
            telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);
            Object ob_phone = getSimID.invoke(telephony, slotID);
            return ob_phone != null ? ob_phone.toString() : null;

        } catch (Exception e) {

            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
    }

    static class GeminiMethodNotFoundException extends Exception {
        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }

    private static String getDeviceUUID() {
        String uniqueID = "";
        try {
            // A fixed prefix followed by eight digits, each the length of a Build string modulo
            // 10; a BOARD of "msm8998" contributes "7". The hashes of this string and of the
            // serial form the UUID's two halves, so identical builds and serials give the same
            // result. An exception leaves the empty string.
            String devIDShort = "2020" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 + Build.ID.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 + Build.SERIAL.length() % 10;
            uniqueID = new UUID(devIDShort.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uniqueID;
    }
}
