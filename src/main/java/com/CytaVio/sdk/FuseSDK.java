/*
 * Wraps the OperateCenter game-platform library behind one singleton that the game calls for init,
 * login, payment, exit, logout and real-name queries, and reports results by calling
 * LSDK.getInstance().send with an integer code. initAtMainActivity must run first, from an
 * Activity, when AppConfig.isFusion is set: it stores the context and creates the static
 * mOpeCenter that login, payment, exit, logout, setExtraData and onNameAuthentication depend on. A
 * successful platform login goes through loginPlusx to a Retrofit request whose parsed LoginDao is
 * forwarded with code 1001. destroySDK clears mOpeCenter on exit or onDestroy, after which the
 * guarded methods do nothing.
 */
package com.CytaVio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.common.IRealNameCallback2;
import com.CytaVio.common.UserApiListenerInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.LoginDao;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FuseSDK {

    private static FuseSDK instance = null;
    private static CompositeSubscription mSubscriptions;
    private Context mContext;
    private static UserApiListenerInfo userlistenerinfo;
    private ExitListener exitlistener;

    /**
     * Returns true whatever the platform's login state is.
     */
    public boolean getLoginState() {
        return true;
    }

    /**
     * Off the main thread, the exception is only printed and the instance is still returned.
     * Creation is double-checked under the LSDK class lock.
     */
    public static FuseSDK getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null) {
                    instance = new FuseSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The context must be an Activity, or the cast for the toast throws. It is only stored and
     * toasted here; the OperateCenter setup happens in initAtMainActivity.
     */
    public void init(Context context, FuseInitDao initdao) {
        mContext = context;
        ToastUtil.toastMsg((Activity) context, "初始化成功");
    }

    private static OperateCenter mOpeCenter;

    /**
     * With no center (before initAtMainActivity or after destroySDK) nothing happens. When the
     * user is not yet logged in, the platform login UI opens and its result is forwarded. When the
     * user is already logged in, the current account is reused without any UI. Both paths pass
     * "4399" as the extra field to loginPlusx.
     */
    public void login(final Activity activity) {
        if (mOpeCenter != null && !mOpeCenter.isLogin()) {
            mOpeCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
                @Override
                public void onLoginFinished(boolean success, int resultCode, User userInfo) {
                    LLog.d("【用户信息：" + userInfo + "】");
                    loginPlusx(activity, userInfo.getUid(), userInfo.getState(), userInfo.getName(), "4399");
                }
            });
        } else if (mOpeCenter != null) {
            final User userInfo = mOpeCenter.getCurrentAccount();
            if (userInfo != null) {
                loginPlusx(activity, userInfo.getUid(), userInfo.getState(), userInfo.getName(), "4399");
            }
        }
    }

    public static void initAtApplication(final Context context, String resourceClassName) {

        if (!AppConfig.isFusion) {


        }
    }

    /**
     * The context must be an Activity, because initSDK casts it and reads its configuration. It
     * must be stored before initSDK runs, since getOrientation and the config builder both read
     * mContext.
     */
    public void initAtMainActivity(Context context) {

        if (AppConfig.isFusion) {


            mSubscriptions = new CompositeSubscription();
            this.mContext = context;

            LLog.setDebug(true);
            //Fuse SDK初始化
            initSDK();
        }
    }

    /**
     * 4399初始化
     */
    private void initSDK() {
        // A game key missing from AppConfig's SDK params is passed to the builder as returned. The
        // screen orientation is captured once, at init.
        mOpeCenter = OperateCenter.getInstance();

        OperateCenterConfig mCenterConfig = new OperateCenterConfig.Builder(mContext)
                .setDebugEnabled(false) // 设置调试模式
                .setGameKey(AppConfig.getSDKParams().getString("4399_GAMEKEY")) // 4399开放平台应用ID
                .setOrientation(getOrientation()) // 设置屏幕显示方向
                .setPopLogoStyle(getPopStylePreference()) // 设置悬浮窗按钮的样式
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)// 设置悬浮窗停泊位置
                .setSupportExcess(false)
                .build();

        mOpeCenter.setConfig(mCenterConfig);
        // A logout and an account switch both forward code 6 with "logout", so the game treats a
        // switch as a logout followed by a fresh login.
        mOpeCenter.init((Activity) mContext, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(final boolean isLogin, final User userInfo) {
                LLog.d("【4399 SDK init success】");
            }

            @Override
            public void onUserAccountLogout(boolean fromUserCenter) {

                LLog.d("【4399 SDK logout, msg:" + (fromUserCenter ? "从用户中心退出" : "不是从用户中心退出") + "】");
                LSDK.getInstance().send(6, "logout");
            }

            @Override
            public void onSwitchUserAccountFinished(boolean fromUserCenter, final User userInfo) {//用户切换
                LLog.d("【4399 SDK switch, msg:" + (fromUserCenter ? "从用户中心切换用户" : "不是从用户中心切换用户") + "】");
                LSDK.getInstance().send(6, "logout");
            }
        });
    }

    /**
     * The request data is built from the account fields and transformed with a key made by joining
     * SECRETTOKEN and appKey. On success, the JSON body is parsed into LoginDao and sent with code
     * 1001. On failure, only a toast appears and the game is not notified.
     */
    private void loginPlusx(final Context context, String uid, String state, String name, String extra) {

        // This set is local, not the static field, so the subscription is not tied to the field's
        // lifetime.
        CompositeSubscription subscriptions = new CompositeSubscription();
        HashMap<String, Object> params = RequestParamsFactory.getFuseLoginParamsData(context, uid, state,  name, extra);
        String data = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);

        Subscription st = RetrofitUtil.getInstance().
                fuseLogin(data, new ProgressSubscriber<>(true, context,
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String dao) {

                        LoginDao ret = new Gson().fromJson(dao, LoginDao.class);

                        LSDK.getInstance().send(1001, ret);
                    }
                }));

        subscriptions.add(st);

    }

    /**
     * Game can get user realname info
     * 实名认证信息
     */
    public void getRealnameInfo(IRealNameCallback mRealNameCallback) {
        // The realness value is fixed at 0. If the stored uid is empty, the callback is never
        // invoked.
        String userCode = UserManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(userCode)) {
            mRealNameCallback.realName(userCode, 0);
            LLog.d("【callback realName to cp, userCode:" + userCode + ",adult:0】");
        }
    }

    /**
     * Game can get user realname detail info
     */
    public void getRealnameInfo2(IRealNameCallback2 mRealNameCallback) {
        // Same as getRealnameInfo, with the fixed values 0 and 20 as the extra arguments.
        String userCode = UserManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(userCode)) {
            mRealNameCallback.realName(userCode, 0, 20);
            LLog.d("【callback realName to cp, userCode:" + userCode + ",adult:0】");
        }
    }

    // 将系统屏幕方向转换为4399 SDK的取值：横屏0，竖屏1
    private int getOrientation() {
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        // Any value other than landscape or portrait passes through unchanged. For example,
        // ORIENTATION_UNDEFINED (0) reaches the SDK as 0, the landscape value.
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            ori = 0;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            ori = 1;
        }
        return ori;
    }

    private OperateCenterConfig.PopLogoStyle getPopStylePreference() {
        return OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR;
    }

    public static void onCreate(Activity activity) {

        if (!AppConfig.isFusion) {

        }
    }

    public static void onResume(Activity activity) {

    }

    public static void onPause(Activity activity) {

    }

    public static void onRestart(Activity activity) {

    }

    /**
     * Only in fusion mode is the center reference dropped. The platform object itself gets no
     * further call here.
     */
    public static void onDestroy(Activity activity) {

        if (AppConfig.isFusion) {

            destroySDK();
        }

    }

    public static void onNewIntent(Intent intent) {

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Any failure inside the try block is printed and swallowed, and the game receives no send.
     * This covers a null or non-numeric amount, a context that is not an Activity, and a cleared
     * mOpeCenter.
     */
    public void payment(Context context, ZFOrderDao payOrderDao) {


        LLog.d("payOrderDao:" + payOrderDao.toString());

        // 货币金额
        String amountText = payOrderDao.getAmount();
        //交易标题
        String productName = payOrderDao.getSubject();
        //订单号
        String orderId = payOrderDao.getOrderId();

        int amount = 0;
        try {

            // The amount is truncated to whole units: "6.99" becomes 6, and "0.5" becomes 0, which
            // skips the recharge silently.
            amount = Double.valueOf(amountText).intValue();

            if (amount > 0) {
                mOpeCenter.recharge((Activity) context, amount ,orderId, productName,
                        new OperateCenter.OnRechargeFinishedListener() {
                    @Override
                    public void onRechargeFinished(boolean success, int resultCode, String t) {
                        LLog.d("Pay: [" + success + ", " + resultCode + ", " + t + "]");
                        // Sends code 10 on success and code 11 otherwise, with the platform's
                        // message as the payload.
                        LSDK.getInstance().send(success ? 10 : 11, t);

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exit(final Activity activity, final ExitListener exitlistener) {

        // Stored on the instance. The callback below uses the final parameter, so a later exit
        // call does not redirect a pending callback.
        this.exitlistener = exitlistener;

        // The game listener runs only when 4399 confirms the quit. The SDK reference is dropped
        // before the game is told. Without a center nothing happens, as in login.
        if (mOpeCenter != null) mOpeCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean shouldQuit) {

                LLog.d("Quit game? " + shouldQuit);

                if (shouldQuit) {//退出游戏
                    destroySDK();
                    exitlistener.ExitSuccess("exit");
                }
            }

        });
    }

    public static void logout(Activity context){

        if (mOpeCenter != null) mOpeCenter.logout();
    }

    /**
     * Stored in a static field and replaced on each call.
     */
    public static void setUserListener(UserApiListenerInfo listener) {
        userlistenerinfo = listener;
    }

    public void setExtraData(Activity context, ExtraDataInfo data) {
        // getScene_Id is called with equals, so it must be non-null whenever data is non-null.
        // Only the "enterServer" scene with a non-empty server id reaches setServer.
        if ((data != null)
                && (data.getScene_Id().equals("enterServer"))
                && (!TextUtils.isEmpty(data.getServerId()))
                && mOpeCenter != null) {
            LLog.d("start call 4399 setServer interface:" + data.getServerId());
            mOpeCenter.setServer(data.getServerId());
        }
    }

    private static void destroySDK() {
        if (mOpeCenter != null) {
            // Only the reference is cleared. Later login, exit, logout and setExtraData calls become
            // no-ops, while callers that do not check for null will fail.
            mOpeCenter = null;
        }
    }

    /**
     * Uses mContext, which must be the Activity given to initAtMainActivity. The view argument is
     * not read. Results are only shown as toasts and are not sent to the game.
     */
    public void onNameAuthentication(View view) {
        final Activity activity = (Activity) mContext;

        mOpeCenter.nameAuthentication(activity, new OperateCenter.NameAuthSuccessListener() {

            @Override
            public void onAuthSuccess(int idCardState) {
                Toast.makeText(activity, "name auth success , idCardState: " + idCardState, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "name auth onCancel", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
