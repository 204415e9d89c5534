/*
 * Static settings shared across the SDK. LSDK.initInterface writes appId and appKey and sets
 * isInit on success. RequestParamsFactory reads appId, OAID and SDK_VERSION for every request, and
 * LSDK builds the signing key from SECRETTOKEN and appKey. The settings file is read lazily, on
 * the first getSDKParams call.
 */
package com.CytaVio.config;

import com.CytaVio.common.LApplication;
import com.CytaVio.utils.SDKParams;

/**
 * SDK-wide settings and state, shared as statics.
 */
public class AppConfig {

    public static final String SDK_VERSION = "1.0.0";

    /**
     * Prefix of the key that signs every request to the PlusX server; the app key follows it.
     */
    public static final String SECRETTOKEN = "PlusX";

    public static String IS_SUPPORT_OAID = "";
    public static String OAID = "";
    public static String VAID = "";
    public static String AAID = "";

    public static boolean openGdt = false;
    public static boolean openJrtt = false;

    public static boolean isUserXieYiAgree = false;
    public static boolean isSupportUserXieYiAgree = false;

    /**
     * This is the 4399 fusion build: every Lgame call goes through FuseSDK.
     */
    public static boolean isFusion = true;

    /**
     * Set true by LSDK only when the init answer arrives.
     */
    public static boolean isInit = false;

    public static String appId = "";
    public static String appKey = "";

    private static SDKParams sdkParams;

    /**
     * The app id that init settled on.
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * The settings file in the assets, loaded once.
     */
    public static SDKParams getSDKParams() {
        // The lazy load needs LApplication's context to be ready by the first call, which
        // RetrofitUtil's constructor makes.
        if (sdkParams == null) {
            sdkParams = new SDKParams(LApplication.getAppContext(), "lsdk_config.properties");
        }
        return sdkParams;
    }
}
