/*
 * Checks what the two plug-ins and MiitHelper report, by driving them through the BzSDK hub and
 * reading the lines each library logs to ShadowLog under its own tag. Each test initialises a
 * plug-in, which registers with BzSDK, then fires host events such as onResult codes,
 * submitExtraData and onResume or onPause, and matches exact messages with assertLogged. setUp
 * must run before each test, because it clears the log and hands BzSDK the Application whose
 * toString the lifecycle lines are checked against.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fensatia.game.sdk.BzPayParams;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.kuaishou.KuaishouSDK;
import com.fensatia.gamesdk.toutiao.ToutiaoSDK;
import com.fensatia.gamesdk.utils.MiitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host through the BzSDK stand-in and checks what the plug-ins report to the stand-ins.
 * BzSDK keeps its listeners between tests, so each test clears the log first and only asserts
 * that lines it caused are present.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * The Robolectric Application; it is also the context expected in the resume and pause log
     * lines.
     */
    private Application app;

    @Before
    public void setUp() {
        // assertLogged uses contains, so a duplicate line from a listener left by an earlier test
        // does not fail an assertion.
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        // On the singleton, init only replaces the stored context and leaves the registered
        // listeners in place.
        BzSDK.getInstance().init(app);
    }

    @Test
    public void kuaishouReportsToTurboAgent() {
        KuaishouSDK.getInstance().initSDK(app);
        // The expected values are fixed here, so changing the plug-in's configured app id, name or
        // debug flag means changing this line too.
        assertLogged("TurboAgent", "init appId=12345 appName=DemoGame debug=true");
        assertLogged("TurboAgent", "onAppActive");

        // The plug-in takes the price from BzControlCenter's pay params, so they are set before
        // the result codes that report payments; 6.0 comes back unchanged as the double 6.0.
        BzControlCenter.getInstance().setPayParams(payParams(6.0));
        // Code 10 leads to both onPay and onOrderPayed, code 42 to onOrderSubmit and code 39 to
        // onRegister; 42 reuses the price set above.
        BzSDK.getInstance().onResult(10, "pay success");
        assertLogged("TurboAgent", "onPay 6.0");
        assertLogged("TurboAgent", "onOrderPayed 6.0");
        BzSDK.getInstance().onResult(42, "order created");
        assertLogged("TurboAgent", "onOrderSubmit 6.0");

        BzSDK.getInstance().onResult(39, "register success");
        assertLogged("TurboAgent", "onRegister");

        // Data type "create" leads to onGameCreateRole with the role name, and "lvup" leads to
        // onGameUpgradeRole with the level turned from "7" into the int 7.
        BzConnectSDK.getInstance().submitExtraData(extraData("create", "Hero", "1"));
        assertLogged("TurboAgent", "onGameCreateRole Hero");
        BzConnectSDK.getInstance().submitExtraData(extraData("lvup", "Hero", "7"));
        assertLogged("TurboAgent", "onGameUpgradeRole 7");

        BzSDK.getInstance().onResume();
        BzSDK.getInstance().onPause();
        // These lines carry the context's toString, so they match only if the plug-in passes on
        // the same Application that was given to BzSDK.init.
        assertLogged("TurboAgent", "onPageResume " + app);
        assertLogged("TurboAgent", "onPagePause " + app);
    }

    /** Starts both plug-ins together, so each result is also checked to reach TurboAgent. */
    @Test
    public void toutiaoReportsToAppLogAlongsideKuaishou() {
        KuaishouSDK.getInstance().initSDK(app);
        ToutiaoSDK.getInstance().initSDK(app);
        assertLogged("AppLog", "init aid=67890 channel=toutiao_demo");
        // The channel shows up twice: in the init line and as the only entry of the header map.
        assertLogged("AppLog", "setHeaderInfo {Channel=toutiao_demo}");

        BzPayParams pay = payParams(12.0);
        pay.setProductName("Gems");
        pay.setProductId("gem_120");
        BzControlCenter.getInstance().setPayParams(pay);
        BzSDK.getInstance().onResult(10, "pay success");
        // A price of 12.0 arrives as amount=12 because onEventPurchase takes an int. Type and
        // channel are expected to be null and num to be 1, so only the name and id come from the
        // pay params.
        assertLogged("GameReportHelper", "onEventPurchase type=null name=Gems id=gem_120 num=1"
                + " channel=null currency=¥ success=true amount=12");
        // The same result also reaches the first plug-in, which shows that both stay registered on
        // BzSDK at once.
        assertLogged("TurboAgent", "onPay 12.0");

        BzSDK.getInstance().onResult(39, "register success");
        assertLogged("GameReportHelper", "onEventRegister method=register success=true");
        assertLogged("TurboAgent", "onRegister");

        BzConnectSDK.getInstance().submitExtraData(extraData("create", "Mage", "1"));
        assertLogged("GameReportHelper", "onEventCreateGameRole create_gamerole");
        assertLogged("TurboAgent", "onGameCreateRole Mage");
        BzConnectSDK.getInstance().submitExtraData(extraData("lvup", "Mage", "3"));
        assertLogged("GameReportHelper", "onEventUpdateLevel 3");
        BzConnectSDK.getInstance().submitExtraData(extraData("enterServer", "Mage", "3"));
        // Only "enterServer" goes to onEventV3 under EXTRA_DATA; the expected text needs name to
        // be put into the JSONObject before level, since it prints keys in the order they were
        // inserted.
        assertLogged("AppLog", "onEventV3 EXTRA_DATA {\"name\":\"Mage\",\"level\":\"3\"}");

        BzSDK.getInstance().onResume();
        BzSDK.getInstance().onPause();
        assertLogged("AppLog", "onResume " + app);
        assertLogged("AppLog", "onPause " + app);
        assertLogged("TurboAgent", "onPageResume " + app);
    }

    @Test
    public void miitHelperHandsIdsToUpdater() {
        final List<String> ids = new ArrayList<String>();
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] failed = {false};
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                ids.add(oaid);
                ids.add(vaid);
                ids.add(aaid);
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        }).getDeviceIds(app);

        // Expects three ids with the first one non-null and neighbouring ids different; the first
        // and third are not compared.
        assertEquals(3, ids.size());
        assertNotNull(ids.get(0));
        assertNotEquals(ids.get(0), ids.get(1));
        assertNotEquals(ids.get(1), ids.get(2));
        assertFalse(failed[0]);
    }

    private static BzPayParams payParams(double price) {
        // Only the price is set; product name and id stay null unless the caller sets them, as the
        // second test does.
        BzPayParams params = new BzPayParams();
        params.setPrice(price);
        return params;
    }

    private static BzUserExtraData extraData(String type, String roleName, String roleLevel) {
        BzUserExtraData data = new BzUserExtraData();
        data.setDataType(type);
        data.setRoleName(roleName);
        data.setRoleLevel(roleLevel);
        return data;
    }

    /**
     * Matches the whole message exactly, so extra text or a different number format, such as 6
     * instead of 6.0, fails; the failure message lists everything logged under the tag.
     */
    private static void assertLogged(String tag, String msg) {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        assertTrue(tag + " did not log \"" + msg + "\" but: " + msgs, msgs.contains(msg));
    }
}
