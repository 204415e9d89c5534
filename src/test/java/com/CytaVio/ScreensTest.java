/*
 * Covers what a player sees: the agreement popup and its refusal popup, the agreement web popup,
 * the welcome overlay shown after init, and a screen-fit call that does nothing once its time
 * limit has passed. Each test starts a PlusXServer with no bound phones and a fresh Activity, and
 * logs out the shared user. Popups are found through Robolectric's record of the latest
 * PopupWindow, and their buttons are located by resource name.
 */
package com.CytaVio;

import static com.CytaVio.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CytaVio.common.InitListener;
import com.CytaVio.common.Lgame;
import com.CytaVio.config.AppConfig;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.FitScreenUtils;
import com.CytaVio.utils.MResources;
import com.CytaVio.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import plusx.PlusXServer;

/**
 * The screens a player sees: the agreement popups, the agreement web page, the welcome page, and the
 * screen fit that its time limit stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private PlusXServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(new HashMap<String, String>());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.stop();
        // The welcome setting is static, so it is turned back on after each test;
        // welcomeCoversTheGameForTwoSecondsUnlessTurnedOff switches it off.
        Lgame.setWelcome(true);
    }

    private void init() throws Exception {
        // Resetting isInit forces a real init round trip, so the welcome overlay and settings come
        // from this test's init.
        AppConfig.isInit = false;
        Lgame.init(activity, "999", "game_key", new InitListener() {
            @Override
            public void Success(String msg) {
            }

            @Override
            public void fail(String msg) {
            }
        });
        await("init", () -> AppConfig.isInit);
    }

    private PopupWindow shownPopup() {
        // Only the most recently created popup is returned, so every step that opens a new popup
        // must be followed by a new call.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void click(PopupWindow popup, String id) {
        // Ids are found by name through MResources because the views come from layouts in the
        // app's package.
        popup.getContentView().findViewById(MResources.getId(activity, id)).performClick();
    }

    @Test
    public void agreementMustBeAcceptedBeforeLogin() throws Exception {
        init();
        Lgame.login(activity, (uid, token) -> { });
        PopupWindow agreement = shownPopup();
        TextView content = agreement.getContentView().findViewById(MResources.getId(activity, "tv_content"));
        assertTrue(content.getText().toString().contains("《示例科技用户协议》"));

        click(agreement, "l_dialog_tip_cancel");
        // Cancelling the agreement closes it, opens a different refusal popup, and saves the
        // refusal. The true default in the preferences check proves that false was actually
        // written.
        PopupWindow refusal = shownPopup();
        assertNotSame(agreement, refusal);
        assertFalse(agreement.isShowing());
        assertFalse(SharedPreUtil.getBoolean(activity, "isUserXieYiAgree", true));

        click(refusal, "l_dialog_tip_ensure");
        // Confirming on the refusal popup brings back the same agreement popup instead of a new
        // one, and login still does not happen.
        assertSame(agreement, shownPopup());
        assertFalse(refusal.isShowing());
        assertFalse(UserManager.getInstance().isLogin());

        // Accepting sets the in-memory flag, saves it to preferences, and lets the pending login
        // go ahead.
        click(agreement, "l_dialog_tip_ensure");
        assertTrue(AppConfig.isUserXieYiAgree);
        assertTrue(SharedPreUtil.getBoolean(activity, "isUserXieYiAgree", false));
        await("login", () -> UserManager.getInstance().isLogin());
    }

    @Test
    public void agreementLinkOpensItsPageInAWebPopup() throws Exception {
        init();
        // The agreement flag is cleared so that login shows the agreement popup whatever an
        // earlier test left behind.
        AppConfig.isUserXieYiAgree = false;
        Lgame.login(activity, (uid, token) -> { });
        PopupWindow agreement = shownPopup();
        TextView content = agreement.getContentView().findViewById(MResources.getId(activity, "tv_content"));
        Spanned text = (Spanned) content.getText();
        // Clicking the first clickable span in the agreement text opens the agreement page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        PopupWindow web = shownPopup();
        WebView page = web.getContentView().findViewById(MResources.getId(activity, "pop_window_webview"));
        assertEquals("http://agreement.example/UserAgreement.html", shadowOf(page).getLastLoadedUrl());
        click(web, "pop_window_close");
        assertFalse(web.isShowing());
        agreement.dismiss(); // a popup left showing can't be removed under the next test's looper
    }

    @Test
    public void agreementShowsInTheActivityThatAsksAfterTheFirstFinished() throws Exception {
        init();
        Lgame.login(activity, (uid, token) -> { });
        // The first login's popup belonged to the finished activity, so the second login must
        // build its popup in the new activity.
        activity.finish();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Lgame.login(activity, (uid, token) -> { });
        PopupWindow agreement = shownPopup();
        assertSame(activity, agreement.getContentView().getContext());
        agreement.dismiss();
    }

    @Test
    public void welcomeCoversTheGameForTwoSecondsUnlessTurnedOff() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        init();
        // The activity has no layout of its own, so the single child under android.R.id.content is
        // the welcome overlay added by init.
        assertEquals(1, content.getChildCount());
        // Advancing the main looper's clock by two seconds runs the delayed removal of the
        // overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, content.getChildCount());

        Lgame.setWelcome(false);
        // With welcome turned off, a second init adds no view.
        init();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void fitScreenStopsAtItsTimeLimit() {
        View decor = activity.getWindow().getDecorView();
        int flags = activity.getWindow().getAttributes().flags;
        int visibility = decor.getSystemUiVisibility();
        FitScreenUtils.fitScreen(activity);
        // Once the time limit reports true, fitScreen leaves both the window flags and the system
        // UI visibility as they were.
        assertTrue(FitScreenUtils.isTimeLimit(activity));
        assertEquals(flags, activity.getWindow().getAttributes().flags);
        assertEquals(visibility, decor.getSystemUiVisibility());
    }
}
