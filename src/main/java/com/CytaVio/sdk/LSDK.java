/*
 * Singleton that Lgame delegates to. Calls that need the SDK server (init, order, role, roleOut,
 * bindPhone) build params with RequestParamsFactory, sign them and post through RetrofitUtil.
 * Channel work goes to FuseSDK, which reports back through send. Listeners are stored when set or
 * at login and called from send, so they must be registered before FuseSDK raises its events.
 * initInterface must succeed first, since it stores the init answer that share and wxPublicAccount
 * read, and appKey feeds every signature.
 */
package com.CytaVio.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IPaymentCallback;
import com.CytaVio.common.IPhoneStateCallback;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.common.IRealNameCallback2;
import com.CytaVio.common.IShareCallback;
import com.CytaVio.common.InitListener;
import com.CytaVio.common.LApplication;
import com.CytaVio.common.LoginListener;
import com.CytaVio.common.PaymentInfo;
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
import com.CytaVio.utils.FitScreenUtils;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.MResources;
import com.CytaVio.utils.ToastUtil;

import java.util.HashMap;

/**
 * The core behind Lgame: keeps the game's listeners and the current Activity, talks to the PlusX
 * server and hands the channel's part to FuseSDK.
 */
public class LSDK {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WX_PACKAGE = "com.tencent.mm";

    private static LSDK instance;

    /**
     * initInterface, login, onCreate and onResume update it and onDestroy clears it, so it tracks
     * the Activity most recently resumed.
     */
    public Activity mActivity;

    private LoginListener loginListener;
    private UserApiListenerInfo userListener;
    private IPaymentCallback paymentCallback;
    /**
     * Answer of the last successful init, read by share and wxPublicAccount.
     */
    private FuseInitDao initDao;
    /**
     * Last role passed to setExtraData. roleOut resends it and then clears it, so a second roleOut
     * does nothing.
     */
    private ExtraDataInfo roleInfo;
    /**
     * Checked only by startWelcome; true until setWelcome changes it.
     */
    private boolean showWelcome = true;
    private boolean closeChangeAccount = false;

    public static LSDK getInstance() {
        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null) {
                    instance = new LSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the credentials in AppConfig before the shared init, so this call and later requests
     * sign with this appKey.
     */
    public void initInterface(Activity activity, String appId, String appKey, InitListener listener) {
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        initInterface(activity, listener);
    }

    /**
     * Inits on the server with the app id and key kept by the last init.
     */
    public void initInterface(final Activity activity, final InitListener listener) {
        mActivity = activity;
        // Init shows no dialog. On error isInit keeps its old value and only the listener hears.
        RetrofitUtil.getInstance().init(sign(RequestParamsFactory.getInitParams(activity)),
                new ProgressSubscriber<>(false, activity, new SubscriberOnNextListener<FuseInitDao>() {
                    @Override
                    public void onNext(FuseInitDao dao) {
                        // Stored first, so share and wxPublicAccount can read this answer once
                        // init has run.
                        initDao = dao;
                        FuseSDK.getInstance().init(activity, dao);
                        // isInit is set only after FuseSDK.init returns, just before the game
                        // hears success.
                        AppConfig.isInit = true;
                        listener.Success("init success");
                    }

                    @Override
                    public void onError(String error) {
                        listener.fail(error);
                    }
                }));
    }

    /**
     * Keeps the listener for send's 1001 event; FuseSDK does the actual sign-in.
     */
    public void login(Activity activity, LoginListener listener) {
        mActivity = activity;
        loginListener = listener;
        FuseSDK.getInstance().login(activity);
    }

    /**
     * Events from FuseSDK: 1001 the PlusX login answered (a LoginDao), 6 logout, 10 paid, 11 not paid.
     */
    public void send(int code, Object obj) {
        LLog.d("【LSDK send, code:" + code + ", obj:" + obj + "】");
        // Codes other than these four are only logged.
        switch (code) {
            case 1001:
                // Event 1001 expects a LoginDao; any other object fails the cast.
                LoginDao user = (LoginDao) obj;
                // The user is stored before the callback, so getLoginState is already true inside
                // loginSuccess.
                UserManager.getInstance().setUser(user);
                if (loginListener != null) {
                    loginListener.loginSuccess(user.getUid(), user.getToken());
                }
                break;
            case 6:
                // Clearing before the callback means getLoginState is already false inside
                // onLogout.
                UserManager.getInstance().logout();
                if (userListener != null) {
                    userListener.onLogout(obj);
                }
                break;
            // Payment results reach the callback as text via String.valueOf, so a null obj arrives
            // as "null".
            case 10:
                if (paymentCallback != null) {
                    paymentCallback.onSuccess(String.valueOf(obj));
                }
                break;
            case 11:
                if (paymentCallback != null) {
                    paymentCallback.onFailed(String.valueOf(obj));
                }
                break;
        }
    }

    /**
     * Asks the server for an order, with a progress dialog. Only the server's order goes to
     * FuseSDK. A failed order request is raised as event 11, so the game hears it through onFailed
     * like an unpaid order.
     */
    public void payment(final Activity activity, PaymentInfo info) {
        RetrofitUtil.getInstance().order(sign(RequestParamsFactory.getOrderParams(activity, info)),
                new ProgressSubscriber<>(true, activity, new SubscriberOnNextListener<ZFOrderDao>() {
                    @Override
                    public void onNext(ZFOrderDao order) {
                        FuseSDK.getInstance().payment(activity, order);
                    }

                    @Override
                    public void onError(String error) {
                        send(11, error);
                    }
                }));
    }

    public void exit(Activity activity, ExitListener listener) {
        FuseSDK.getInstance().exit(activity, listener);
    }

    /**
     * Kept here for event 6 and also handed to FuseSDK.
     */
    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
        FuseSDK.setUserListener(listener);
    }

    public void setIPaymentCallback(IPaymentCallback callback) {
        paymentCallback = callback;
    }

    /**
     * Lifecycle hooks: onCreate and onResume make the Activity current and onDestroy clears it.
     * The others forward to FuseSDK or do nothing.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        mActivity = null;
    }

    public void onResume(Activity activity) {
        mActivity = activity;
        FuseSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        FuseSDK.onPause(activity);
    }

    public void onRestart(Activity activity) {
        FuseSDK.onRestart(activity);
    }

    public void onNewIntent(Intent intent) {
        FuseSDK.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FuseSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    /**
     * Keeps the role as the current one, sends it to the server and hands it to FuseSDK.
     */
    public void setExtraData(Activity activity, ExtraDataInfo info) {
        // Stored before the request, so roleOut has it even if this request fails.
        roleInfo = info;
        // The role report is fire-and-forget: its answer or error is only logged.
        RetrofitUtil.getInstance().role(sign(RequestParamsFactory.getRoleParams(activity, info)),
                new ProgressSubscriber<>(false, activity, logListener("role")));
        // FuseSDK gets the role at once, without waiting for the server.
        FuseSDK.getInstance().setExtraData(activity, info);
    }

    /**
     * Tells the server that the current role went out, and drops it.
     */
    public void roleOut() {
        if (roleInfo != null) {
            // Uses the app context because roleOut takes no Activity. The dialog flag is false, so
            // no dialog is created.
            Context context = LApplication.getAppContext();
            RetrofitUtil.getInstance().roleOut(sign(RequestParamsFactory.getRoleParams(context, roleInfo)),
                    new ProgressSubscriber<>(false, context, logListener("roleOut")));
            // Cleared right after posting, without waiting for the answer.
            roleInfo = null;
        }
    }

    /**
     * The sub-channel written into the APK as META-INF/agent_{value}; empty when there is none.
     */
    public String getAgent(Context context) {
        String agent = FitScreenUtils.getMetaInfInfo(context, "agent");
        // Null becomes an empty string, so the common params never carry a null agent.
        return agent == null ? "" : agent;
    }

    public String getFuseAgent(Activity activity, String type) {
        // type is looked up as a key of the SDK settings file.
        return AppConfig.getSDKParams().getString(type);
    }

    public String getVersion() {
        return AppConfig.SDK_VERSION;
    }

    public boolean getLoginState() {
        return UserManager.getInstance().isLogin();
    }

    public void closeChangeAccount(boolean sure) {
        closeChangeAccount = sure;
    }

    /**
     * Covers the game's screen with the welcome page for two seconds, unless setWelcome(false) came first.
     */
    public void startWelcome(Activity activity) {
        // Returns before touching any view when the page has been turned off.
        if (!showWelcome) {
            return;
        }
        // android.R.id.content is the Activity's content frame, so the page is laid over the
        // game's views.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View welcome = View.inflate(activity, MResources.getLayoutId(activity, "l_welcome"), null);
        content.addView(welcome, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Removal is posted on the welcome view itself, 2000 ms later.
        welcome.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(welcome);
            }
        }, 2000);
    }

    public void setWelcome(boolean show) {
        showWelcome = show;
    }

    public void isReal(Activity activity, IRealNameCallback callback) {
        getRealNameInfo(activity, callback, true);
    }

    /**
     * @param showPage also opens the channel's real-name page
     */
    public void getRealNameInfo(Activity activity, IRealNameCallback callback, boolean showPage) {
        // With showPage, the channel's page opens before the query is made.
        if (showPage) {
            showRealNamePage(activity);
        }
        FuseSDK.getInstance().getRealnameInfo(callback);
    }

    public void getRealNameInfo2(Activity activity, IRealNameCallback2 callback, boolean showPage) {
        if (showPage) {
            showRealNamePage(activity);
        }
        FuseSDK.getInstance().getRealnameInfo2(callback);
    }

    public void showRealNamePage(Activity activity) {
        FuseSDK.getInstance().onNameAuthentication(null);
    }

    /**
     * Sends the share link of the init answer as text to QQ.
     */
    public void share(Activity activity, IShareCallback callback) {
        // Checked first, so a missing QQ reaches the callback as onFailed and no Intent is
        // started.
        if (!isInstalled(activity, QQ_PACKAGE)) {
            callback.onFailed("未安装QQ");
            return;
        }
        // A plain-text SEND pinned to QQ's package. onSuccess follows at once, so it means the
        // share screen was started, not that the share was sent.
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, initDao.getShareUrl()));
        callback.onSuccess(initDao.getShareUrl());
    }

    /**
     * Copies the WeChat public account name to the clipboard, says so, and opens WeChat.
     */
    public void wxPublicAccount(Activity activity) {
        if (!isInstalled(activity, WX_PACKAGE)) {
            ToastUtil.toastMsg(activity, "未安装微信");
            return;
        }
        // The copy happens before WeChat opens, so the name is ready to paste into its search.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("wxPublicAccount", initDao.getWxPublicName()));
        ToastUtil.toastMsg(activity, "公众号\"" + initDao.getWxPublicName() + "\"已复制，请在微信中搜索关注");
        // The explicit launcher component opens WeChat directly, with no chooser.
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.LauncherUI")));
    }

    /**
     * Opens QQ's join-group page for the group key.
     */
    public void addQGroup(Activity activity, String key) {
        if (!isInstalled(activity, QQ_PACKAGE)) {
            ToastUtil.toastMsg(activity, "未安装QQ");
            return;
        }
        // The join-group web URL is encoded as one url query value inside QQ's scheme, so its &
        // and = do not split the outer query.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key))));
    }

    /**
     * Asks the server whether pn is the phone bound to the logged-in user.
     */
    public void isBindPhone(Activity activity, String pn, final IPhoneStateCallback callback) {
        // No dialog here. The Boolean comes from the scalars converter reading the plain-text
        // answer.
        RetrofitUtil.getInstance().bindPhone(sign(RequestParamsFactory.getBindPhoneParams(activity, pn)),
                new ProgressSubscriber<>(false, activity, new SubscriberOnNextListener<Boolean>() {
                    @Override
                    public void onNext(Boolean isBind) {
                        callback.onResult(isBind);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onFailed(error);
                    }
                }));
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String sign(HashMap<String, Object> params) {
        // The key is SECRETTOKEN followed by AppConfig.appKey, so appKey has to be set before the
        // first request for signatures to use it.
        return TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
    }

    /**
     * For calls whose answer the game does not need: both outcomes are only logged, tagged with
     * the call name.
     */
    private static SubscriberOnNextListener<String> logListener(final String call) {
        return new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String answer) {
                LLog.d("【" + call + " answered: " + answer + "】");
            }

            @Override
            public void onError(String error) {
                LLog.d("【" + call + " failed: " + error + "】");
            }
        };
    }
}
