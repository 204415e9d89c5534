/*
 * One shared instance logs each call and answers its listener at once on the calling thread.
 * setConfig must come before init, which reads the config's fields, and init must come before
 * logout, which calls the listener init stored. Login makes a random user that is kept until
 * logout, and recharge reports success only while the static paid flag is true.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the 4399 channel SDK's sign-in and billing centre (the SDK is not served by any
 * registry; sign-in and billing are not rebuilt). It logs what it receives, signs in a user of its
 * own making and answers at once. Billing answers unpaid unless a test's own call to setPaid(true)
 * says otherwise.
 */
public class OperateCenter {

    private static final String TAG = "OperateCenter";
    private static OperateCenter instance;
    private static boolean paid = false;

    private OperateCenterConfig config;
    private OnInitGloabListener initListener;
    private User currentUser;

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    /**
     * Test hook: whether recharges are answered as paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Activity activity, OnInitGloabListener listener) {
        Log.d(TAG, "init gameKey=" + config.gameKey + " orientation=" + config.orientation);
        initListener = listener;
        listener.onInitFinished(isLogin(), currentUser);
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        String uid = UUID.randomUUID().toString().substring(0, 8);
        currentUser = new User(uid, UUID.randomUUID().toString(), "player_" + uid);
        Log.d(TAG, "login " + currentUser);
        listener.onLoginFinished(true, 0, currentUser);
    }

    public User getCurrentAccount() {
        return currentUser;
    }

    public void logout() {
        Log.d(TAG, "logout " + currentUser);
        currentUser = null;
        initListener.onUserAccountLogout(false);
    }

    public void recharge(Activity activity, int amount, String orderId, String subject,
                         OnRechargeFinishedListener listener) {
        Log.d(TAG, "recharge amount=" + amount + " orderId=" + orderId + " subject=" + subject);
        listener.onRechargeFinished(paid, paid ? 0 : 1, paid ? "paid" : "unpaid");
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        Log.d(TAG, "shouldQuitGame");
        listener.onQuitGame(true);
    }

    public void setServer(String serverId) {
        Log.d(TAG, "setServer " + serverId);
    }

    public void nameAuthentication(Activity activity, NameAuthSuccessListener listener) {
        Log.d(TAG, "nameAuthentication");
        listener.onAuthSuccess(1);
    }

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public interface NameAuthSuccessListener {
        void onAuthSuccess(int idCardState);

        void onCancel();
    }
}
