/*
 * Builds the unsigned parameter maps that LSDK signs and posts. Every map starts from
 * getCommonParams, and calls made for a user add uid through getUserParams. Each call returns a
 * fresh map that goes straight to signing, so adding a key here changes both the posted JSON and
 * its signature.
 */
package com.CytaVio.remote.http;

import android.content.Context;

import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.TelephonyInfo;

import java.util.HashMap;

/**
 * The params of each call to the PlusX server, each with the common device and app params.
 */
public class RequestParamsFactory {

    private static HashMap<String, Object> getCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // appId comes from the last LSDK.initInterface that set it.
        params.put("appId", AppConfig.getAppId());
        params.put("agent", LSDK.getInstance().getAgent(context));
        params.put("deviceId", TelephonyInfo.getInstance(context).getImsiSIM1());
        params.put("oaid", AppConfig.OAID);
        params.put("sdkVersion", AppConfig.SDK_VERSION);
        // Unix time in whole seconds; 12345 ms would be sent as 12.
        params.put("time", System.currentTimeMillis() / 1000);
        return params;
    }

    private static HashMap<String, Object> getUserParams(Context context) {
        HashMap<String, Object> params = getCommonParams(context);
        // UserManager's logout installs a fresh LoginDao instead of null, so a logged-out user
        // sends that default uid rather than failing.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        return params;
    }

    public static HashMap<String, Object> getInitParams(Context context) {
        return getCommonParams(context);
    }

    /**
     * The channel's signed-in user, to be logged in on the PlusX server; extra names the channel.
     */
    public static HashMap<String, Object> getFuseLoginParamsData(Context context, String uid, String state,
                                                                 String name, String extra) {
        // No uid here, since the server's user exists only once this login answers.
        HashMap<String, Object> params = getCommonParams(context);
        params.put("fuseUid", uid);
        params.put("state", state);
        params.put("name", name);
        params.put("extra", extra);
        return params;
    }

    /**
     * The amount goes through as the game's string, unparsed and unconverted.
     */
    public static HashMap<String, Object> getOrderParams(Context context, PaymentInfo info) {
        HashMap<String, Object> params = getUserParams(context);
        params.put("billNo", info.getBillNo());
        params.put("amount", info.getAmount());
        params.put("productName", info.getProductName());
        params.put("extraInfo", info.getExtraInfo());
        return params;
    }

    public static HashMap<String, Object> getRoleParams(Context context, ExtraDataInfo info) {
        HashMap<String, Object> params = getUserParams(context);
        params.put("sceneId", info.getScene_Id());
        params.put("serverId", info.getServerId());
        params.put("serverName", info.getServerName());
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("roleLevel", info.getRoleLevel());
        return params;
    }

    public static HashMap<String, Object> getBindPhoneParams(Context context, String pn) {
        HashMap<String, Object> params = getUserParams(context);
        params.put("pn", pn);
        return params;
    }
}
