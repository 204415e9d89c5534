/*
 * Runs the example end to end in one JUnit test under Robolectric. First it prints what AppConfig
 * recorded while the Application started, then it starts a local server through TestSupport and
 * builds ExampleGameActivity. It then calls the player actions in order, and after each one
 * TestSupport.await polls a condition showing that the step finished, so every wait gates the next
 * action. The server is stopped in finally, so a failed wait does not leave it running.
 */
package com.CytaVio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.PopupWindow;

import com.CytaVio.TestSupport;
import com.CytaVio.config.AppConfig;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.MResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import plusx.PlusXServer;

/**
 * Starts the example: the PlusX stand-in server, then the game's Activity under Robolectric (which has
 * started LApplication from the manifest), and plays the player's part. Run it with
 * mvn test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These AppConfig fields are read before the Activity exists, so they show what the
        // Application's startup alone set.
        System.out.println("[start] " + app.getClass().getName() + " ran: OAID " + AppConfig.OAID
                + ", GDTAction " + AppConfig.openGdt + ", AppLog " + AppConfig.openJrtt);
        PlusXServer server = TestSupport.startServer(new HashMap<String, String>());
        try {
            ActivityController<ExampleGameActivity> controller =
                    Robolectric.buildActivity(ExampleGameActivity.class).setup();
            ExampleGameActivity game = controller.get();
            TestSupport.await("init", () -> AppConfig.isInit);

            game.login();
            // Login may show an agreement popup. The latest PopupWindow the shadow application
            // recorded is taken, and it is clicked through only when it exists and is showing;
            // otherwise login is left to go on without it.
            PopupWindow agreement = shadowOf(app).getLatestPopupWindow();
            if (agreement != null && agreement.isShowing()) {
                System.out.println("[player] accepts the agreement");
                // The confirm button is looked up by resource name through MResources against the
                // game Activity, then clicked as a player would.
                agreement.getContentView().findViewById(MResources.getId(game, "l_dialog_tip_ensure")).performClick();
            }
            TestSupport.await("login", () -> UserManager.getInstance().isLogin());

            game.pay();
            TestSupport.await("payment", () -> ShadowLog.getLogsForTag("OperateCenter").stream().anyMatch(l -> l.msg.startsWith("recharge")));

            game.sendRoleData();
            // Role data is confirmed by the server's own log tag, because sendRoleData passes no
            // callback.
            TestSupport.await("role data", () -> ShadowLog.getLogsForTag("PlusXServer").stream().anyMatch(l -> l.msg.startsWith("role ")));
            System.out.println("[player] sent role data; 4399 " + ShadowLog.getLogsForTag("OperateCenter").stream()
                    .filter(l -> l.msg.startsWith("setServer")).findFirst().get().msg);

            game.exit();
            // exit() does not wait for ExitSuccess; the controller then drives pause, stop and
            // destroy, which the Activity forwards to Lgame.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
