/*
 * Runs the Lgame SDK the way a game Activity would. onCreate registers the user listener, calls
 * Lgame.init and then Lgame.onCreate, and every later lifecycle override forwards its event to
 * Lgame after super. The player actions login, pay, sendRoleData and exit are called from outside,
 * one at a time, each after the previous one has been seen to finish. Results reach the game only
 * through the listeners handed to Lgame, and only the exit listener changes the Activity's state.
 */
package com.CytaVio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IPaymentCallback;
import com.CytaVio.common.InitListener;
import com.CytaVio.common.Lgame;
import com.CytaVio.common.LoginListener;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.common.UserApiListenerInfo;

/**
 * A game's Activity, as a game uses the SDK: it sets its user listener, inits the SDK and forwards its
 * lifecycle; each player action is one method whose callbacks print what they hear.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init, so it is already in place for anything that init or the later
        // calls report.
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                print("logged out: " + obj);
            }
        });
        // The launcher does not read this callback's answer; it polls AppConfig.isInit to decide
        // that init has finished.
        Lgame.init(this, "1001", "demo_app_key", new InitListener() {
            @Override
            public void Success(String msg) {
                print("init answered: " + msg);
            }

            @Override
            public void fail(String msg) {
                print("init failed: " + msg);
            }
        });
        // Called after init has been started, so Lgame sees init before its first lifecycle event;
        // Robolectric's setup() then drives onStart and onResume, which also reach Lgame below.
        Lgame.onCreate(this);
    }

    public void login() {
        // Only loginSuccess is handled here; the launcher checks the outcome through
        // UserManager.getInstance().isLogin() rather than through this callback.
        Lgame.login(this, new LoginListener() {
            @Override
            public void loginSuccess(String uid, String token) {
                print("logged in: uid " + uid + ", token " + token);
            }
        });
    }

    public void pay() {
        // The callback goes to Lgame separately rather than as an argument of payment, so it is
        // set before Lgame.payment is called and this purchase's answer has a receiver.
        Lgame.setPaymentCallback(new IPaymentCallback() {
            @Override
            public void onSuccess(String msg) {
                print("paid: " + msg);
            }

            @Override
            public void onFailed(String msg) {
                print("not paid: " + msg);
            }
        });
        PaymentInfo info = new PaymentInfo();
        info.setBillNo("game-bill-1");
        info.setAmount("6");
        info.setProductName("60 gems");
        info.setExtraInfo("server 1");
        // The launcher counts this step as done once a line starting with "recharge" is logged
        // under the OperateCenter tag, whether the answer is paid or not.
        Lgame.payment(this, info);
    }

    public void sendRoleData() {
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id("enterServer");
        info.setServerId("1");
        info.setServerName("server 1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel("1");
        // No callback is passed, so the launcher confirms this step by waiting for the server to
        // log a line starting with "role ".
        Lgame.setExtraData(this, info);
    }

    public void exit() {
        Lgame.exit(this, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                print("exit confirmed: " + msg);
                // finish() runs only from ExitSuccess, so the Activity stays open until Lgame
                // confirms the exit.
                finish();
            }
        });
    }

    /**
     * The [game] prefix keeps these lines apart from the launcher's [start] and [player] lines in
     * the test output.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Each lifecycle override calls super before forwarding, so the Activity's own state change is
     * done before Lgame hears of it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Lgame.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Lgame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lgame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lgame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lgame.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Lgame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent and onWindowFocusChanged pass no Activity to Lgame, unlike the other
        // forwards.
        Lgame.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results and permission answers are forwarded with every argument unchanged.
        Lgame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lgame.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lgame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
