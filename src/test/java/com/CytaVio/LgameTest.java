/*
 * Drives the public Lgame calls as a game would make them, against a PlusXServer started at the
 * SDK's configured base URL. Each test gets a fresh Activity, resets the init flag, marks the
 * agreement as accepted and logs out any leftover user. The test callbacks append to heard, so
 * assertions check both what was answered and in what order. Log messages under the OperateCenter
 * and PlusXServer tags record which calls reached each back end, and await pumps the main looper
 * until asynchronous server answers arrive.
 */
package com.CytaVio;

import static com.CytaVio.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IPaymentCallback;
import com.CytaVio.common.IPhoneStateCallback;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.common.IRealNameCallback2;
import com.CytaVio.common.IShareCallback;
import com.CytaVio.common.InitListener;
import com.CytaVio.common.Lgame;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.m4399.operate.OperateCenter;
import plusx.PlusXServer;

/**
 * The Lgame calls as a game makes them, through FuseSDK, the 4399 stand-in and the PlusX stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LgameTest {

    /**
     * The same map is handed to the server, and isBindPhoneAnswersFromTheServersRecords adds a
     * user's phone after startup while expecting the server's answers to reflect it.
     */
    private final Map<String, String> boundPhones = new HashMap<>();
    /**
     * Index 0 is normally the init answer and index 1 the login answer, which is why later
     * assertions start at index 2.
     */
    private final List<String> heard = new ArrayList<>();
    private PlusXServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(boundPhones);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is static and may be true from an earlier test; resetting it makes init() wait
        // for this test's own init round trip.
        AppConfig.isInit = false;
        // Marking the agreement as accepted lets login go straight through without the agreement
        // popup that ScreensTest covers.
        AppConfig.isUserXieYiAgree = true;
        // Clears any user a previous test logged in, since UserManager is a shared singleton.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final InitListener initListener = new InitListener() {
        @Override
        public void Success(String msg) {
            heard.add("init " + msg);
        }

        @Override
        public void fail(String msg) {
            heard.add("init failed " + msg);
        }
    };

    private void init() throws Exception {
        Lgame.init(activity, "999", "game_key", initListener);
        // Init answers through the server, so the test waits on the main looper until
        // AppConfig.isInit turns true.
        await("init", () -> AppConfig.isInit);
    }

    private void login() throws Exception {
        init();
        Lgame.login(activity, (uid, token) -> heard.add("login " + uid));
        // The test waits on UserManager rather than on the callback, because the login round trip
        // completes asynchronously.
        await("login", () -> UserManager.getInstance().isLogin());
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initAnswersWithTheSettingsIdsAndInits4399() throws Exception {
        init();
        assertEquals("[init init success]", heard.toString());
        assertEquals("1001", AppConfig.getAppId());
        assertEquals("demo_app_key", AppConfig.appKey);
        assertTrue(logs("OperateCenter").contains("init gameKey=demo_4399_gamekey orientation=1"));
        // The first request the server logs must carry the settings' app id in its JSON body.
        assertTrue(logs("PlusXServer").get(0).contains("\"appId\":\"1001\""));
    }

    @Test
    public void serverErrorReachesInitListener() throws Exception {
        // With the server stopped before init, the request fails; the failure must reach the
        // listener's fail method, and isInit must stay false.
        server.stop();
        Lgame.init(activity, "999", "game_key", initListener);
        await("init error", () -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("init failed "));
        assertFalse(AppConfig.isInit);
    }

    @Test
    public void loginBeforeInitIsAnsweredInitAgain() throws Exception {
        init();
        // isInit is forced back to false after a successful init to test login's guard.
        AppConfig.isInit = false;
        Lgame.login(activity, (uid, token) -> heard.add("login " + uid));
        // The login call starts a second init using the stored listener, so heard gains a second
        // success line and the user stays logged out.
        await("second init", () -> heard.size() == 2);
        assertEquals("[init init success, init init success]", heard.toString());
        assertFalse(UserManager.getInstance().isLogin());

        // Once the static initListener is null, login can no longer re-init and only shows a
        // toast.
        ReflectionHelpers.setStaticField(Lgame.class, "initListener", null);
        AppConfig.isInit = false;
        Lgame.login(activity, (uid, token) -> heard.add("login " + uid));
        assertEquals("请先初始化SDK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleKeepsTheCurrentActivityAndDestroyReleases4399() throws Exception {
        init();
        // After onCreate records the current Activity, logout(null) shows a toast instead of
        // failing.
        Lgame.onCreate(activity);
        Lgame.logout(null);
        assertEquals("Lgame --> logout切换账号接口必须传入 Activity", ShadowToast.getTextOfLatestToast());

        // After onDestroy there is no current Activity, so logout(null) must throw.
        Lgame.onDestroy(activity);
        try {
            Lgame.logout(null);
            fail("no current Activity");
        } catch (RuntimeException expected) {
        }
        Lgame.login(activity, (uid, token) -> heard.add("login " + uid));
        // A login after onDestroy must not reach OperateCenter, which shows that destroy released
        // it.
        assertFalse(logs("OperateCenter").stream().anyMatch(m -> m.startsWith("login")));
    }

    @Test
    public void loginKeepsThePlusXUserAndLogoutDropsIt() throws Exception {
        // The user listener is registered before login, so it is already in place when logout
        // reports to it.
        Lgame.setUserListener(obj -> heard.add("logout " + obj));
        login();
        // The SDK's uid is "px" followed by the OperateCenter account uid; heard index 1 is the
        // login answer because index 0 is the init answer.
        String uid = "px" + OperateCenter.getInstance().getCurrentAccount().getUid();
        assertEquals("login " + uid, heard.get(1));
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
        assertTrue(Lgame.getLoginState());

        Lgame.logout(activity);
        // Logout passes the text "logout" to the user listener.
        assertEquals("logout logout", heard.get(2));
        assertFalse(Lgame.getLoginState());
    }

    @Test
    public void paymentNeedsLoginThenRechargesTheOrder() throws Exception {
        Lgame.setPaymentCallback(new IPaymentCallback() {
            @Override
            public void onSuccess(String msg) {
                heard.add("paid " + msg);
            }

            @Override
            public void onFailed(String msg) {
                heard.add("not paid " + msg);
            }
        });
        PaymentInfo info = new PaymentInfo();
        info.setBillNo("bill-1");
        info.setAmount("6.99");
        info.setProductName("gems");
        // Payment before login shows only a toast and contacts no back end.
        Lgame.payment(activity, info);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        Lgame.payment(activity, info);
        // While OperateCenter reports the order as unpaid, the callback's onFailed receives
        // "unpaid".
        await("unpaid answer", () -> heard.contains("not paid unpaid"));
        String recharge = logs("OperateCenter").get(logs("OperateCenter").size() - 1);
        // The amount "6.99" is sent to recharge as 6, so only whole units pass. The order id
        // starts with PX, and the subject is the product name.
        assertTrue(recharge, recharge.matches("recharge amount=6 orderId=PX\\S+ subject=gems"));

        // The paid flag is static on OperateCenter, so the finally block restores it to keep later
        // tests unpaid.
        OperateCenter.setPaid(true);
        try {
            Lgame.payment(activity, info);
            await("paid answer", () -> heard.contains("paid paid"));
        } finally {
            OperateCenter.setPaid(false);
        }
    }

    @Test
    public void exitEndsWithExitSuccess() throws Exception {
        init();
        Lgame.exit(activity, msg -> heard.add("exit " + msg));
        // There is no await here, so the exit callback must run before Lgame.exit returns.
        assertEquals("exit exit", heard.get(1));
    }

    @Test
    public void roleDataReaches4399AndTheServerAndRoleOutFollows() throws Exception {
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id("enterServer");
        info.setServerId("s1");
        info.setRoleId("r1");
        Lgame.setExtraData(activity, info);
        // Role data sent before login must not reach OperateCenter.
        assertFalse(logs("OperateCenter").contains("setServer s1"));

        login();
        Lgame.setExtraData(activity, info);
        // After login, the setServer call to OperateCenter happens synchronously, while the
        // server's role log arrives later and is awaited.
        assertTrue(logs("OperateCenter").contains("setServer s1"));
        await("role data", () -> logs("PlusXServer").stream().anyMatch(m -> m.startsWith("role ") && m.contains("\"roleId\":\"r1\"")));

        // roleOut takes no arguments, yet the server must log r1, so the SDK keeps the last
        // submitted role data for it.
        Lgame.roleOut();
        await("role out", () -> logs("PlusXServer").stream().anyMatch(m -> m.startsWith("roleOut ") && m.contains("\"roleId\":\"r1\"")));
    }

    @Test
    public void realNameCallsAnswerWithTheUser() throws Exception {
        login();
        String uid = UserManager.getInstance().getUser().getUid();
        IRealNameCallback callback = new IRealNameCallback() {
            @Override
            public void notRealName(String text) {
                heard.add("not real " + text);
            }

            @Override
            public void realName(String name, int age) {
                heard.add("real " + name + " " + age);
            }
        };
        Lgame.getRealNameInfo(activity, callback);
        // getRealNameInfo answers with the user's uid and age 0 without asking OperateCenter to
        // authenticate.
        assertEquals("real " + uid + " 0", heard.get(2));
        assertFalse(logs("OperateCenter").contains("nameAuthentication"));

        // isReal goes through OperateCenter's nameAuthentication and shows its result as a toast
        // before answering the callback.
        Lgame.isReal(activity, callback);
        assertEquals("real " + uid + " 0", heard.get(3));
        assertTrue(logs("OperateCenter").contains("nameAuthentication"));
        assertEquals("name auth success , idCardState: 1", ShadowToast.getTextOfLatestToast());

        Lgame.getRealNameInfo2(activity, new IRealNameCallback2() {
            @Override
            public void notRealName(String text) {
                heard.add("not real " + text);
            }

            @Override
            public void realName(String name, int age, int code) {
                heard.add("real " + name + " " + age + " " + code);
            }
        });
        // The second form of the callback gets the same uid and age plus the code 20.
        assertEquals("real " + uid + " 0 20", heard.get(4));
    }

    @Test
    public void lookupsAnswerFromTheApkAndTheSettings() throws Exception {
        // The activity's APK has no agent entry, so the agent is an empty string.
        assertEquals("", Lgame.getAgent(activity));
        File apk = File.createTempFile("agent", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty zip entry named META-INF/agent_77 is enough, because getAgent takes what
            // follows "agent_" in the name of the file that sourceDir points to.
            zip.putNextEntry(new ZipEntry("META-INF/agent_77"));
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("77", Lgame.getAgent(activity));

        // getFuseAgent returns the manifest meta-data value for the key it is given.
        assertEquals("demo_4399_gamekey", Lgame.getFuseAgent(activity, "4399_GAMEKEY"));
        assertEquals(AppConfig.SDK_VERSION, Lgame.getVersion());
        assertFalse(Lgame.getLoginState());
    }

    @Test
    public void socialCallsOpenQqAndWeChatOnlyWhenInstalled() throws Exception {
        login();
        IShareCallback shareCallback = new IShareCallback() {
            @Override
            public void onSuccess(String msg) {
                heard.add("shared " + msg);
            }

            @Override
            public void onFailed(String msg) {
                heard.add("share failed " + msg);
            }
        };
        // Before the packages are installed, share answers onFailed and the public-account call
        // shows a toast; the null check afterwards confirms neither call started an Activity.
        Lgame.share(activity, shareCallback);
        assertEquals("share failed 未安装QQ", heard.get(2));
        Lgame.wxPublicAccount(activity);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        Lgame.share(activity, shareCallback);
        // Each getNextStartedActivity call removes one started Intent, so the checks below read
        // the share, group and public-account launches in the order they were made.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        // The shared text is a URL built from the configured app id, and onSuccess receives the
        // same URL.
        assertEquals("http://127.0.0.1/share?appId=1001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("shared http://127.0.0.1/share?appId=1001", heard.get(3));

        Lgame.addQGroup(activity, "groupKey1");
        // The group key ends up percent-encoded in the Intent data as k%3DgroupKey1, where %3D is
        // an encoded '='.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3DgroupKey1"));

        Lgame.wxPublicAccount(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The public-account call first copies PlusX plus the app id to the clipboard and then
        // launches the messaging app.
        assertEquals("PlusX1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Registering a bare PackageInfo with the shadow package manager is enough for the SDK to
     * treat the package as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void isBindPhoneAnswersFromTheServersRecords() throws Exception {
        login();
        // The server checks the given number against the phone stored for the logged-in uid.
        boundPhones.put(UserManager.getInstance().getUser().getUid(), "13800000000");
        IPhoneStateCallback callback = new IPhoneStateCallback() {
            @Override
            public void onResult(boolean isBind) {
                heard.add("bound " + isBind);
            }

            @Override
            public void onFailed(String msg) {
                heard.add("bind failed " + msg);
            }
        };
        Lgame.isBindPhone(activity, "13800000000", callback);
        // Answers arrive asynchronously, so each call waits for heard to grow before the next one
        // is made; this keeps the true answer before the false one.
        await("bound", () -> heard.size() == 3);
        Lgame.isBindPhone(activity, "13900000000", callback);
        await("not bound", () -> heard.size() == 4);
        assertEquals("[bound true, bound false]", heard.subList(2, 4).toString());
    }
}
