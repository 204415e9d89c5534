/*
 * Checks what the application's startup code leaves behind once Robolectric has created the app
 * from the manifest. The first test reads the AppConfig flags, the init log lines under the
 * GDTAction and AppLog tags, the ids saved in lsdk_prefs, and the installed crash handler. The
 * second test changes the saved agreement and the meta-data, then runs onCreate again. The third
 * test rebuilds the TelephonyInfo singleton to check where the device id comes from.
 */
package com.CytaVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.CytaVio.config.AppConfig;
import com.CytaVio.crash.LCrashHandler;
import com.CytaVio.utils.SharedPreUtil;
import com.CytaVio.utils.TelephonyInfo;
import com.ut.device.UTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * LApplication as Robolectric starts it from the manifest, and the device id it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * This is the same Application instance whose onCreate already ran, so its preferences, files
     * directory and package meta-data are the ones startup used.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartInitsFromMetaDataAndKeepsIdsAndCrashes() throws Exception {
        assertTrue(AppConfig.openGdt);
        assertEquals("init userActionSetId=1110000001 appSecretKey=demo_gdt_secret",
                ShadowLog.getLogsForTag("GDTAction").get(0).msg);
        assertTrue(AppConfig.openJrtt);
        // Index 1 matters: the init line is expected to be the second message logged under AppLog.
        assertEquals("init aid=67890 channel=toutiao_demo", ShadowLog.getLogsForTag("AppLog").get(1).msg);
        assertTrue(AppConfig.isSupportUserXieYiAgree);
        assertFalse(AppConfig.isUserXieYiAgree);

        assertFalse(AppConfig.OAID.isEmpty());
        // The OAID held in AppConfig must equal the copy saved under "oaid" in the SDK's own
        // preferences file, which means startup persisted the value it received.
        assertEquals(AppConfig.OAID, app.getSharedPreferences("lsdk_prefs", Context.MODE_PRIVATE).getString("oaid", null));
        assertEquals("1008614", app.getSharedPreferences("lsdk_prefs", Context.MODE_PRIVATE).getString("oaidInitCode", null));

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof LCrashHandler);
        // The handler is called directly instead of through a real crash, so the test thread keeps
        // running and can read the crash.log file written to the app's files directory.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String report = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void restartReadsTheSavedAgreementAndNeedsTheChannelForAppLog() {
        // The agreement is saved before onCreate runs again, so the restart has to read it from
        // preferences rather than keep the earlier in-memory value.
        SharedPreUtil.saveBoolean(app, "isUserXieYiAgree", true);
        // Removing TOUTIAOCHANNEL makes the channel lookup return null during the next startup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("TOUTIAOCHANNEL");
        // AppConfig fields are static and still hold the first startup's values, so openJrtt is
        // reset to false; otherwise the check below could not tell whether the restart set it
        // again.
        AppConfig.openJrtt = false;
        // Clearing the logs means the empty AppLog check sees only what this second onCreate
        // writes.
        ShadowLog.clear();

        app.onCreate();
        assertTrue(AppConfig.isUserXieYiAgree);
        assertFalse(AppConfig.openJrtt);
        assertTrue(ShadowLog.getLogsForTag("AppLog").isEmpty());
    }

    @Test
    public void deviceIdFallsBackToUtdidWhenTheImeiIsRefused() {
        // Nulling the static singleton forces getInstance to build a new TelephonyInfo in this
        // test's environment. The test expects the SIM1 id to equal the UTDevice id.
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "telephonyInfo", null);
        assertEquals(UTDevice.getUtdid(app), TelephonyInfo.getInstance(app).getImsiSIM1());
    }
}
