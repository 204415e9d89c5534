/*
 * Feeds the game SDK's payment, registration and role events into the Bytedance AppLog analytics
 * library. initSDK stores the context and reads the app id, name and channel from meta-data. init
 * then starts AppLog and registers a result listener and an activity callback on the shared BzSDK
 * instance. The listener routes each handled result code to purchase, setRegister or
 * setUpdateLevel, which wrap GameReportHelper and AppLog calls. The stored context is what the
 * activity callback passes to AppLog on resume and pause, so initSDK sets it before those hooks
 * can fire.
 */
package com.fensatia.gamesdk.toutiao;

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
import com.fensatia.game.sdk.BzSDKTools;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoSDK {

    /**
     * Filled by getParams from meta-data keys with a TOUTIAO_ prefix; init uses APPID and Channel,
     * while APPName is only logged.
     */
    private String APPID;
    private String APPName;
    private String Channel;
    /**
     * Set by initSDK and read only by the resume and pause hooks; it is null until initSDK runs.
     */
    private Context context;

    private static ToutiaoSDK instance;

    public static ToutiaoSDK getInstance() {
        if (instance == null) {
            instance = new ToutiaoSDK();
        }

        return instance;
    }

    /**
     * 获取参数
     */
    private void getParams(Context cx) {
        APPID = BzSDKTools.getMetaData(cx, "TOUTIAO_APP_ID");
        APPName = BzSDKTools.getMetaData(cx, "TOUTIAO_APP_NAME");
        Channel = BzSDKTools.getMetaData(cx, "TOUTIAO_CHANNEL");

        Log.d("fensatia", "APPID: " + APPID);
        Log.d("fensatia", "APPName: " + APPName);
        Log.d("fensatia", "Channel: " + Channel);
    }

    private void init(Context cx) {
        Log.d("fensatia", "toutiao  sdk init: ");

        // AppLog starts with the id and channel read earlier, a logger that mirrors its messages
        // to Logcat, and the play, A/B and auto-start options switched on.
        InitConfig config = new InitConfig(APPID, Channel);
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d("toutiaoSdk", "s:" + s + " Throwable:" + throwable);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(cx, config);

        // The channel is also attached to AppLog as a custom header under the key "Channel".
        HashMap<String, Object> map = new HashMap<>();
        map.put("Channel", Channel);
        AppLog.setHeaderInfo(map);


        Log.d("fensatia", "toutiao sdk init");
        // Only the pay success, register success and extra-data codes are handled; any other code
        // falls through with no effect.
        BzSDK.getInstance().setSDKListener(new BzSDKListenerAdapter() {
            @Override
            public void onResult(int status, String msg) {
                switch (status) {
                    // pay success
                    case 10:
                        Log.d("fensatia", "pay success");
                        purchase(BzControlCenter.getInstance()
                                .getPayParams(), true);
                        Log.i("toutiao", "toutiao pay success");
                        break;
                    // register success
                    case 39:
                        Log.d("fensatia", "register success");
                        // Registration is always reported as successful, with "register" as the
                        // method name.
                        setRegister("register", true);
                        Log.i("toutiao", "toutiao register success");

                        break;

                    // extra data submitted
                    case 41:
                        Log.d("fensatia", "extra data");
                        BzUserExtraData extraData = BzConnectSDK.getInstance()
                                .getExtraData();
                        setUpdateLevel(extraData);
                        Log.i("toutiao", "toutiao extra data");

                        break;

                }
            }
        });

        // Only resume and pause reach AppLog, using the context stored by initSDK; the remaining
        // hooks do nothing.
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
                AppLog.onResume(context);
            }

            @Override
            public void onPause() {
                AppLog.onPause(context);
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
     * 支付事件
     * @param payParams
     * @param isSuccess
     */
    private void purchase(BzPayParams payParams, boolean isSuccess) {
        Log.d("fensatia", "purchase: " + isSuccess);
        // The price is cast to int for both the log and the report, so a fractional price loses
        // its fraction, e.g. 6.9 is reported as 6.
        Log.d("fensatia", "price: " + (int) payParams.getPrice());

        // Reported as a quantity of 1 in the currency "¥", with null passed as the first and fifth
        // arguments; success is whatever the caller passes, and the only caller passes true.
        GameReportHelper.onEventPurchase(null, payParams.getProductName(),
                payParams.getProductId(), 1, null, "¥", isSuccess,
                (int) payParams.getPrice());
    }
    
    /**
     * 注册事件
     * @param name
     * @param isSuccess
     */
    private void setRegister(String name, boolean isSuccess) {
        Log.d("fensatia", "setRegister");
        Log.d("fensatia", "method: " + name);
        // Passes the method name and outcome to GameReportHelper unchanged.
        GameReportHelper.onEventRegister(name, isSuccess);
    }

    /**
     * 角色相关数据
     * @param extraData
     */
    private void setUpdateLevel(BzUserExtraData extraData) {
        Log.d("fensatia", "setUpdateLevel");
        Log.d("fensatia", "dataType: " + extraData.getDataType());
        // isEmpty covers null as well as "", so the equals checks below never run on a null type.
        if (TextUtils.isEmpty(extraData.getDataType())) {
            return;
        }
        if (extraData.getDataType().equals("create")) {
            Log.d("fensatia", "create_gamerole");
            // Role creation is reported with the fixed label "create_gamerole"; the role's own
            // name is not sent.
            GameReportHelper.onEventCreateGameRole("create_gamerole");
        } else if (extraData.getDataType().equals("lvup")) {
            //角色升级时调用
            Log.d("fensatia", "level_gamerole");
            // The level string is parsed to int; a non-numeric value throws NumberFormatException
            // out of the listener.
            GameReportHelper.onEventUpdateLevel(Integer.parseInt(extraData.getRoleLevel()));
        } else {
            // Any other non-empty data type is sent as a generic EXTRA_DATA event carrying the
            // role name and the level as its raw string.
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("name", extraData.getRoleName());
                eventData.put("level", extraData.getRoleLevel());

            } catch (JSONException e) {
                // A failed put is only printed, and the event below is still sent with whichever
                // fields were added before the failure.
                e.printStackTrace();
            }
            AppLog.onEventV3("EXTRA_DATA", eventData);
        }

    }

    /**
     * 头条sdk初始化
     * @param cx
     */
    public void initSDK(Context cx) {
        // The context must be stored before init registers the activity callback that reads it on
        // resume and pause.
        this.context = cx;
        getParams(cx);
        init(cx);
    }
}
