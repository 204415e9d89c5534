/*
 * Bridges the game SDK's result callbacks to the Kuaishou TurboAgent analytics library. initSDK
 * first reads the app id, name and channel from manifest meta-data into fields. init then
 * configures and starts TurboAgent with them and registers a result listener and an activity
 * callback on the shared BzSDK instance. Result codes for payment, registration, role data and
 * order creation become TurboAgent events. Prices come from BzControlCenter's pay params and role
 * data from BzConnectSDK, and the listener reads both only when a code arrives, dereferencing them
 * directly.
 */
package com.fensatia.gamesdk.kuaishou;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.game.sdk.BzActivityCallback;
import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzSDKListenerAdapter;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.utils.BzUtils;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouSDK {

    /**
     * Lazily created by getInstance on its first call and reused for every later call.
     */
    private static KuaishouSDK instance;

    private String appName;

    private String mOAID;

    /**
     * Read from meta-data as an integer but passed to TurboConfig as a string, e.g. 12345 becomes
     * "12345".
     */
    private int appID;
    private String channel;

    public static KuaishouSDK getInstance() {
        if (instance == null) {
            instance = new KuaishouSDK();
        }

        return instance;
    }

    /**
     * 获取参数
     */
    private void getParams(Context cx) {
        // All three values come from the application's meta-data via BzUtils; init reads appID and
        // appName, so this must run before it.
        appID = BzUtils.getIntFromMetaData(cx, "APP_ID");
        appName = BzUtils.getStringFromMetaData(cx, "APP_NAME");
        channel = BzUtils.getStringFromMetaData(cx, "CHANNEL");

        Log.d("fensatia", "appId: " + appID);
        Log.d("fensatia", "appName: " + appName);
        Log.d("fensatia", "channel: " + channel);

    }

    /**
     * 快手初始化
     */
    private void init(Context cx) {
        Log.d("fensatia", "kuaishou sdk init");

        // Debug mode is switched on unconditionally, and onAppActive is reported right after
        // TurboAgent.init, once per initSDK call.
        TurboConfig.TurboConfigBuilder builder = TurboConfig.TurboConfigBuilder.create(cx);

        builder.setAppId(String.valueOf(appID))
                .setAppName(appName)
                .setEnableDebug(true);
        TurboAgent.init(builder.build());
        TurboAgent.onAppActive();


        // Result codes not listed in the switch below are ignored.
        BzSDK.getInstance().setSDKListener(new BzSDKListenerAdapter() {

            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    // pay success
                    case 10:
                        Log.d("fensatia", "kuaishou sdk pay");
                        BzPayParams payParams = BzControlCenter.getInstance()
                                .getPayParams();
                        // A successful payment reports the same price twice, once as a pay event
                        // and once as a paid-order event, reading it from the pay params at
                        // callback time.
                        TurboAgent.onPay(payParams.getPrice());
                        TurboAgent.onOrderPayed(payParams.getPrice());


                        break;
                    // register success
                    case 39:
                        Log.d("fensatia", "kuaishou sdk register");
                        TurboAgent.onRegister();

                        break;

                    // extra data submitted
                    case 41:
                        Log.d("fensatia", "kuaishou sdk extra data");
                        // Role data is fetched when the code arrives and handed to setUpdateLevel,
                        // which decides whether any event is sent at all.
                        BzUserExtraData extraData = BzConnectSDK.getInstance().getExtraData();
                        setUpdateLevel(extraData);

                        break;

                    // order created
                    case 42:
                        Log.d("fensatia", "kuaishou sdk get order");
                        // Order creation is reported with the current pay params' price before
                        // payment finishes; a later code 10 reports the price again as paid.
                        TurboAgent.onOrderSubmit(BzControlCenter.getInstance()
                                .getPayParams().getPrice());
                        break;
                }
            }
        });

        // Only resume and pause are forwarded, using the context held by BzSDK rather than the one
        // given to initSDK; every other lifecycle hook does nothing.
        BzSDK.getInstance().setActivityCallback(new BzActivityCallback() {

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onResume() {
                TurboAgent.onPageResume(BzSDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                TurboAgent.onPagePause(BzSDK.getInstance().getContext());
            }

            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
            }
        });
    }


    /**
     *角色数据相关
     * @param extraData
     */
    private void setUpdateLevel(BzUserExtraData extraData) {
        Log.d("fensatia", "setUpdateLevel");
        Log.d("fensatia", "dataType: " + extraData.getDataType());
        // TextUtils.isEmpty is true for both null and "", so this return also keeps the equals
        // calls below from running on a null type.
        if (TextUtils.isEmpty(extraData.getDataType())) {
            return;
        }
        // Only "create" and "lvup" produce events; any other data type is dropped without a
        // report.
        if (extraData.getDataType().equals("create")) {
            Log.d("fensatia", "create_gamerole");
            TurboAgent.onGameCreateRole(extraData.getRoleName());
        } else if (extraData.getDataType().equals("lvup")) {
            //角色升级时调用
            Log.d("fensatia", "level_gamerole");
            // The level arrives as a string and is parsed here; a value such as "" or "10a" makes
            // parseInt throw NumberFormatException out of the listener.
            TurboAgent.onGameUpgradeRole(Integer.parseInt(extraData.getRoleLevel()));
        }
    }


    /**
     * 快手sdk初始化
     * @param cx
     */
    public void initSDK(Context cx) {
        // getParams must come first because init builds the TurboConfig from the fields it fills.
        getParams(cx);
        init(cx);
    }
}
