/*
 * Application subclass that performs process-wide setup before any activity runs.
 * attachBaseContext initialises JLibrary; onCreate then installs LCrashHandler, stores the
 * application context in a static field and starts MiitHelper's device-id lookup. The lookup
 * callbacks copy each id into AppConfig statics and also save it to SharedPreUtil. GDTAction and
 * AppLog are initialised only when their configured values are present, and AppConfig.openGdt and
 * AppConfig.openJrtt record which ones started. Finally, onCreate loads the user-agreement flags
 * that Lgame.login reads and, for fusion builds, starts FuseSDK.
 */
package com.CytaVio.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.CytaVio.config.AppConfig;
import com.CytaVio.crash.LCrashHandler;
import com.CytaVio.sdk.FuseSDK;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.LUtils;
import com.CytaVio.utils.MiitHelper;
import com.CytaVio.utils.SharedPreUtil;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;

public class LApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it; getAppContext hands out this value, so any caller that runs
     * earlier gets null.
     */
    private static Context mAppContext;
    /**
     * Each callback calls getAppContext(), so onCreate must set mAppContext before getDeviceIds is
     * invoked.
     */
    private final MiitHelper.AppIdsUpdater mCallback = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnOAIDIsSupport(String isSupport) {
            AppConfig.IS_SUPPORT_OAID = isSupport;
            LLog.d("OnOAIDIsSupport: " + isSupport);
            SharedPreUtil.saveString(getAppContext(),"isSupportOaid",isSupport);
        }

        @Override
        public void OnOAIDValid(String oaid) {
            AppConfig.OAID = oaid;
            LLog.d("OnOAIDValid: " + oaid);
            SharedPreUtil.saveString(getAppContext(),"oaid",oaid);
        }

        @Override
        public void OnVAIDValid(String vaid) {
            AppConfig.VAID = vaid;
            LLog.d("OnVAIDValid: " + vaid);
            SharedPreUtil.saveString(getAppContext(),"vaid",vaid);
        }
        @Override
        public void OnAAIDValid(String aaid) {
            AppConfig.AAID = aaid;
            LLog.d("OnAAIDValid: " + aaid);
            SharedPreUtil.saveString(getAppContext(),"aaid",aaid);
        }

        // Unlike the id callbacks, the init code is only saved to preferences and is not copied
        // into AppConfig.
        @Override
        public void OnOaidInitCode(String oaidInitCode) {
            LLog.d("oaidInitCode: " + oaidInitCode);
            SharedPreUtil.saveString(getAppContext(),"oaidInitCode",oaidInitCode);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before every other step in onCreate.
        LCrashHandler.getInstance().init(this);

        mAppContext = getApplicationContext();

        // Must stay after the mAppContext assignment above, because the callbacks read the context
        // through getAppContext().
        new MiitHelper(mCallback).getDeviceIds(mAppContext); // init oaid

        LLog.setDebug(LUtils.isDebug(mAppContext));


        // GDT starts only when both UserActionSetId and AppSecretKey are non-empty; if either is
        // missing, openGdt keeps its prior value.
        String UserActionSetId = LUtils.getMeteData(this, "UserActionSetId");
        if(!TextUtils.isEmpty(UserActionSetId)){
            String AppSecretKey = LUtils.getMeteData(this, "AppSecretKey");
            if(!TextUtils.isEmpty(AppSecretKey)){
                GDTAction.init(this, UserActionSetId, AppSecretKey);
                AppConfig.openGdt = true;
            }
        }


        // Same two-value rule as GDT: AppLog starts only when both the aid and the channel are
        // non-empty, and only then is openJrtt set.
        String TOUTIAOAID = LUtils.getToutiaoAid(this);
        if(!TextUtils.isEmpty(TOUTIAOAID)){
            String TOUTIAOCHANNEL = LUtils.getToutiaoChannel(this);
            LLog.d("LLog","TOUTIAOAID:"+TOUTIAOAID+",TOUTIAOCHANNEL:"+TOUTIAOCHANNEL);
            if(!TextUtils.isEmpty(TOUTIAOCHANNEL)){
                InitConfig config = new InitConfig(TOUTIAOAID, TOUTIAOCHANNEL);
                config.setUriConfig(0);
                AppLog.setEnableLog(false);
                config.setEnablePlay(true);
                AppLog.init(this, config);

                AppConfig.openJrtt = true;
            }
        }

        // Defaults to false when nothing is saved; Lgame.login uses this flag together with
        // isSupportUserXieYiAgree to decide whether to show the agreement dialog.
        AppConfig.isUserXieYiAgree = SharedPreUtil.getBoolean(getAppContext(),"isUserXieYiAgree",false);
        AppConfig.isSupportUserXieYiAgree = LUtils.isSupportUserXieYiAgree(this);

        if(AppConfig.isFusion)
            FuseSDK.initAtApplication(this,"");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Any exception from the init entry is printed and swallowed, so application startup
        // continues.
        try {//JLibrary.InitEntry(this) 必须在super后
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  在系统内存低的时候，系统会回调该方法
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
