/*
 * Static facade the game calls; each entry point logs the call and forwards it to the LSDK
 * singleton, and some also forward to FuseSDK. The required order starts with init, which stores
 * the init listener; login checks AppConfig.isInit and, if it is false, reruns initialisation with
 * that listener instead of logging in. Many actions are posted with runOnUiThread so the SDK work
 * runs on the UI thread. A null Activity in several methods goes to toastOrThrowException, which
 * shows a toast on LSDK's current activity or throws when there is none. Payment, extra data,
 * share, the public-account call and roleOut first check UserManager.isLogin().
 */
package com.CytaVio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.CytaVio.config.AppConfig;
import com.CytaVio.sdk.FuseSDK;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.FitScreenUtils;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.SDKParams;
import com.CytaVio.utils.ToastUtil;
import com.CytaVio.utils.XieYiUtils;

/**
 * 提供给cp的接口类
 */
public class Lgame {

    /**
     * Set only when init received a non-null activity; login needs it to retry initialisation, and
     * if it is still null, login only toasts.
     */
    private static InitListener initListener = null;

    /**
     * 初始化SDK,填入相关参数
     * @param activity
     * @param appId
     * @param appKey
     */
    public static void init(final Activity activity, String appId,
                            String appKey, final InitListener initCallback) {

        LLog.d("【cp call init interface, appId:" + appId + "】");

        FitScreenUtils.fitScreen(activity);

        if (activity != null){
            LSDK.getInstance().startWelcome(activity);

            // Configured values replace the arguments only when both are non-empty; for example,
            // if LSDK_APPKEY is empty, the caller's appId and appKey are both kept even when
            // LSDK_APPID is set.
            SDKParams params = AppConfig.getSDKParams();
            String mAppId = params.getString("LSDK_APPID");
            String mAppKey = params.getString("LSDK_APPKEY");
            if(!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)){
                appId = mAppId;
                appKey = mAppKey;
            }
            LSDK.getInstance().initInterface(activity, appId, appKey, initCallback);

            FuseSDK.getInstance().initAtMainActivity(activity);

            // Saved after initInterface has been called, so a later login can reuse the same
            // callback.
            initListener = initCallback;
        }else{
            Log.e("Lgame --> init() 失败", " 请在 Activity 中调用 初始化init()方法 ");
        }

    }

    /**
     * 登录功能
     * @param activity
     * @param loginCallback
     */
    public static void login(final Activity activity, final LoginListener loginCallback) {
        FitScreenUtils.fitScreen(activity);
        LLog.d("【cp call login interface】");
        // In this branch no login happens; the call only starts initialisation again, or shows a
        // toast when init never stored a listener.
        if(!AppConfig.isInit){
            if(initListener != null)
                LSDK.getInstance().initInterface(activity,initListener);
            else
                ToastUtil.toastMsg(activity, "请先初始化SDK");
        }else{
            if (activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog appears only when the user has not agreed and the agreement
                        // is supported. Confirming sets the in-memory flag and logs in. Cancelling
                        // leaves the flag false and calls nothing on loginCallback.
                        if(!AppConfig.isUserXieYiAgree && AppConfig.isSupportUserXieYiAgree) {
                            XieYiUtils.showNotice(activity, new XieYiUtils.NoticeListener() {
                                @Override
                                public void onEnsure() {
                                    AppConfig.isUserXieYiAgree = true;
                                    LSDK.getInstance().login(activity, loginCallback);
                                }

                                @Override
                                public void onCannel() {
                                    AppConfig.isUserXieYiAgree = false;
                                }
                            });
                        }else{
                            LSDK.getInstance().login(activity, loginCallback);
                        }
                    }
                });
            } else {
                toastOrThrowException("Lgame --> login 登录账号接口必须传入 Activity");
            }
        }
    }

    /**
     * 本接口应对存在cp切换账号功能，在个人中心用户选择切换账号时，cp需调用本接口
     * @param activity
     */
    public static void logout(final Activity activity) {
        LLog.d("【cp call logout interface】");
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fusion builds log out through FuseSDK; otherwise the request goes to
                    // LSDK.send with 6 and "logout".
                    if(AppConfig.isFusion)
                        FuseSDK.getInstance().logout(activity);
                    else
                        LSDK.getInstance().send(6, "logout");
                }
            });
        }else{
            toastOrThrowException("Lgame --> logout切换账号接口必须传入 Activity");
        }

    }

    /**
     * 普通支付功能
     * @param info
     */
    public static void payment(final Activity activity, final PaymentInfo info) {
        // info is dereferenced for the log before any check, so it must be non-null.
        LLog.d("【cp call payment interface, paymentInfo:" + info.toString() + "】");
        // When the user is not logged in, payment only toasts and LSDK.payment is never reached.
        if (UserManager.getInstance().isLogin()){
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LSDK.getInstance().payment(activity, info);
                    }
                });
            }else{
                toastOrThrowException("Lgame --> payment支付接口必须传入 Activity");

            }
        }else{
            ToastUtil.toastMsg(activity, "请先登录");
        }
    }

    /**
     * 当用户触发退出的时候弹出该接口
     * @param listener
     */
    public static void exit(final Activity activity, final ExitListener listener) {
        LLog.d("【cp call exit interface】");
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LSDK.getInstance().exit(activity, listener);
                }
            });
        }else{
            toastOrThrowException("Lgame --> exit退出接口必须传入 Activity");
        }
    }

    /**
     * 设置用户登录、注销、退出游戏时的回调接口
     * @param listener
     */
    public static void setUserListener(final UserApiListenerInfo listener){
        // A null listener is not stored; it goes to toastOrThrowException, which may throw.
        if(listener != null){
            LSDK.getInstance().setUserListener(listener);
        }else{
            toastOrThrowException("Lgame --> setUserListener退出回调接口必须传入 Activity");
        }
    }

    public static void onCreate(Activity activity) {
        LLog.d("【cp call onCreate interface】");
        // FuseSDK is notified before LSDK; onDestroy keeps the same order.
        FuseSDK.onCreate(activity);
        LSDK.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        LLog.d("【cp call onStart interface】");
        LSDK.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        LLog.d("【cp call onStop interface】");
        LSDK.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        LLog.d("【cp call onDestroy interface】");
        FuseSDK.onDestroy(activity);
        LSDK.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        LLog.d("【cp call onResume interface】");
        LSDK.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        LLog.d("【cp call onPause interface】");
        LSDK.getInstance().onPause(activity);

    }

    public static void onRestart(Activity activity) {
        LLog.d("【cp call onRestart interface】");
        LSDK.getInstance().onRestart(activity);
    }

    public static void onNewIntent(Intent paramIntent) {
        LLog.d("【cp call onNewIntent interface】");
        LSDK.getInstance().onNewIntent(paramIntent);

    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        LLog.d("【cp call onWindowFocusChanged interface】");
        LSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 游戏数据上传，仅在已登录时进行
     * @param info
     */
    public static void setExtraData(final Activity activity, final ExtraDataInfo info) {
        FitScreenUtils.fitScreen(activity);
        LLog.d("【cp call setExtraData interface, extraDataInfo:" + info.toString() + "】");
        // When the user is not logged in, the data is dropped silently, with no toast or error.
        if (UserManager.getInstance().isLogin()){
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LSDK.getInstance().setExtraData(activity, info);
                    }
                });
            }else{
                toastOrThrowException("Lgame --> setExtraData退出接口必须传入 Activity");
            }
        }
    }

    /**
     * Needs no Activity and does nothing unless a user is logged in.
     */
    public static void roleOut() {
        if (UserManager.getInstance().isLogin()){
            LSDK.getInstance().roleOut();
        }
    }

    /**
     * 转发 Activity 的返回结果给SDK
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
        LLog.d("【cp call onActivityResult interface】");
        LSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 是否显示欢迎页
     * @param show true 显示，false 不显示
     */
    public static void setWelcome(boolean show){
        LLog.d("【cp call setWelcome interface】");
        LSDK.getInstance().setWelcome(show);
    }

    /**
     * 获取子渠道号
     * @param activity
     * @return
     */
    public static String getAgent(Activity activity){
        LLog.d("【cp call getAgent interface】");
        // With a null activity this returns "" after a toast, or throws when LSDK has no current
        // activity.
        return  activity != null ?
                LSDK.getInstance().getAgent(activity):
                toastOrThrowException("Lgame --> getAgent获取应用渠道号必须传入 Activity");

    }

    /**
     * 按参数名获取融合渠道号
     */
    public static String getFuseAgent(Activity activity,String type){
        LLog.d("【cp call getFuseAgent interface】");
        // Stays "" when type is empty, when activity is null, or when toastOrThrowException
        // returns.
        String agent = "";
        if(activity != null){
            if(TextUtils.isEmpty(type)){
                ToastUtil.toastMsg(activity,"请传入要获取的参数名");
            }else{
                agent = LSDK.getInstance().getFuseAgent(activity,type);
            }
        }else{
            agent = toastOrThrowException("Lgame --> getFuseAgent获取应用融合渠道号必须传入 Activity");
        }

        return agent;
    }

    /**
     * 获得当前SDK 的版本号
     * @return
     */
    public static String getVersion(){
        return LSDK.getInstance().getVersion();
    }

    /**
     * 获得当前用户是否已经登陆的状态
     * @return
     */
    public static boolean getLoginState(){
        return LSDK.getInstance().getLoginState();
    }

    /**
     * Shows the hint on LSDK.mActivity when it is set, and otherwise throws RuntimeException with
     * the hint. An empty hint does neither. The return value is always "", so String-returning
     * callers can pass it straight through as their result.
     */
    private static String toastOrThrowException(String hint){
        if(!TextUtils.isEmpty(hint)){
            Activity currentActivity = LSDK.getInstance().mActivity;
            if (currentActivity == null) {
                throw new RuntimeException(hint);
            } else {
                ToastUtil.toastMsg(currentActivity, hint);
            }
        }
        return "";
    }

    /**
     * 设置账号切换开关
     * @param sure
     */
    public static void closeChangeAccount(boolean sure){
        LSDK.getInstance().closeChangeAccount(sure);

    }

    public static void setPaymentCallback(IPaymentCallback callback){
        // A null callback is ignored without any message.
        if(callback != null){
            LSDK.getInstance().setIPaymentCallback(callback);
        }
    }

    /**
     * 回调权限请求结果
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        // A null activity is ignored silently, so the permission result is not forwarded.
        if(activity != null){
            LLog.d("【cp call onRequestPermissionsResult interface】");
            LSDK.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
        }
    }

    /**
     * 已废弃，不执行任何操作
     */
    @Deprecated
    public static void shareByType(Activity activity, String shareStatus,String title,  int type) {
    }

    /**
     * 分享
     * 必须登录才能分享
     *
     * @param activity
     */
    public static void share(Activity activity, IShareCallback callback) {
        // Unlike most entry points, a null activity here always throws instead of toasting.
        if(activity == null){
            throw new RuntimeException("shareToQQ接口传入的Activity不能为空");
        }
        if (UserManager.getInstance().isLogin()) {
            LSDK.getInstance().share(activity,callback);
        } else {
            ToastUtil.toastMsg(activity, "请先登录");
        }
    }

    public static void wxPublicAccount(Activity activity) {
        // A null activity makes this a silent no-op; otherwise it requires a logged-in user.
        if(activity != null) {
            if (UserManager.getInstance().isLogin()) {
                LSDK.getInstance().wxPublicAccount(activity);
            } else {
                ToastUtil.toastMsg(activity, "请先登录");
            }
        }
    }
    
    public static void isBindPhone(Activity activity,String pn,IPhoneStateCallback callback){
        LLog.d("【cp call isBindPhone interface】");
        // Throws on a null activity; login state is not checked here, so pn and callback go
        // straight to LSDK.
        if(activity == null){
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        LSDK.getInstance().isBindPhone(activity,pn,callback);
    }
    
    public static void addQGroup(Activity activity,String key){
        LLog.d("【cp call addQGroup interface】");
        if(activity == null){
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        // An empty key stops the request with a toast, so addQGroup in LSDK is never called.
        if(TextUtils.isEmpty(key)){
            ToastUtil.toastMsg(activity,"未传入QQ群组Key，请联系技术");
        }else {
            LSDK.getInstance().addQGroup(activity, key);
        }
    }

    public static void isReal(Activity activity,IRealNameCallback callback){
        LLog.d("【cp call isReal interface】");
        // Both arguments are required; if either is null, nothing happens and no callback fires.
        if(activity != null && callback != null){
            LSDK.getInstance().isReal(activity,callback);
        }
    }
    public static void showRealNamePage(Activity activity){
        LLog.d("【cp call showRealNamePage interface】");
        if(activity != null){
            LSDK.getInstance().showRealNamePage(activity);
        }
    }
    public static void getRealNameInfo(Activity activity,IRealNameCallback callback){
        LLog.d("【cp call getRealNameInfo interface】");
        if(activity != null){
            // Passes false as the third argument, the same as getRealNameInfo2; the two methods
            // differ only in the callback type.
            LSDK.getInstance().getRealNameInfo(activity, callback,false);
        }
    }
    public static void getRealNameInfo2(Activity activity,IRealNameCallback2 callback2){
        LLog.d("【cp call getRealNameInfo2 interface】");
        if(activity != null){
            // The result arrives through IRealNameCallback2, which gives either a text or the
            // name, age and code.
            LSDK.getInstance().getRealNameInfo2(activity, callback2,false);
        }
    }


}
