/*
 * Helpers shared by the Robolectric tests. startServer starts a PlusXServer at the base URL from
 * the SDK settings, so the SDK's requests reach it. await turns asynchronous answers into a
 * blocking wait by running the main looper, where those answers are delivered.
 */
package com.CytaVio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CytaVio.config.AppConfig;

import java.util.Map;
import java.util.function.BooleanSupplier;

import plusx.PlusXServer;

/**
 * Starts the PlusX stand-in server where the SDK settings point, and waits for server answers.
 */
public class TestSupport {

    public static PlusXServer startServer(Map<String, String> boundPhones) throws Exception {
        return PlusXServer.start(AppConfig.getSDKParams().getString("LSDK_BASE_URL"), boundPhones);
    }

    /**
     * Runs the main looper until the condition holds; server answers arrive there.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds after the wait starts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task already posted to the main looper, including server
            // callbacks, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop; the condition has already
                // been checked once after the last idle.
                fail("timed out waiting for " + what);
            }
            // The short sleep gives the server and SDK background threads time to post their next
            // answer.
            Thread.sleep(10);
        }
    }
}
