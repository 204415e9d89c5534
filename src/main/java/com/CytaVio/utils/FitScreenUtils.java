/*
 * Adapts an Activity's window to notched or ordinary screens, gated by a time limit read from a
 * META-INF entry name in the app's own APK. fitScreen first calls isTimeLimit, and when the
 * current time has reached the limit it returns without touching the window. Otherwise it asks the
 * notch library to allow drawing into the cutout and, from its async callback, applies the notch
 * layout or the immersive full-screen layout; app id "205" always gets the full-screen one. Both
 * layouts require a drawable named plusx_status_bg in the app package and only log when it is
 * absent.
 */
package com.CytaVio.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.CytaVio.config.AppConfig;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FitScreenUtils {

    public static void fitScreen(final Activity activity) {

        // True when the limit is reached or missing, so an APK without the META-INF entry never
        // gets screen adaptation.
        boolean istGuoshen = isTimeLimit(activity);

        if (istGuoshen) {
            return;
        }
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {

                LLog.d("Is this screen notch? " + notchScreenInfo.hasNotch);

                // The notch branch is taken only when a notch is reported and the app id is not
                // "205".
                if (notchScreenInfo.hasNotch && !"205".equals(AppConfig.getAppId())) {
                    fitLiuHaiFullScreen(activity);

                    for (Rect rect : notchScreenInfo.notchRects) {
                        LLog.d("notch screen Rect =  " + rect.toShortString());
                    }
                } else {
                    fitFullScreen(activity);
                }
            }
        });

    }

    /**
     * The navigation-bar setup runs even when plusx_status_bg is missing. The rest lays content
     * out behind both bars, with the drawable as the window background.
     */
    static void fitFullScreen(Activity activity) {

        setNavigationBarColor(activity);

        int resId = activity.getResources().getIdentifier("plusx_status_bg", "drawable", activity.getPackageName());
        if (resId > 0) {

            // Content is not padded for the bars, so it draws full screen under them.
            setFitsSystemWindows(activity, false);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Drawable bg = activity.getResources().getDrawable(resId);
            activity.getWindow().setBackgroundDrawable(bg);
            View decorView = activity.getWindow().getDecorView();

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Sticky immersive mode hides both bars until the user swipes, and hides them again
            // afterwards. This call replaces the flags set in setNavigationBarColor.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(visibility);
        } else {
            LLog.d("plusx_status_bg is not exist");
        }
    }

    /**
     * Keeps content padded below the status bar and notch, with plusx_status_bg showing behind the
     * bars. On API 28 and later, it also lets the window extend into short-edge cutouts.
     */
    static void fitLiuHaiFullScreen(Activity activity) {

        int resId = activity.getResources().getIdentifier("plusx_status_bg", "drawable", activity.getPackageName());
        if (resId > 0) {
            setFitsSystemWindows(activity, true);

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // layoutInDisplayCutoutMode exists only from API 28, so older devices take the
            // StatusBarUtils branch instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setNavigationBarColor(activity);

                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Transparent, so that the plusx_status_bg window background set below shows
                    // under the status bar.
                    window.setStatusBarColor(Color.TRANSPARENT);

                    Drawable bg = activity.getResources().getDrawable(resId);
                    activity.getWindow().setBackgroundDrawable(bg);
                    View decorView = activity.getWindow().getDecorView();

                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // This replaces all the visibility flags set by setNavigationBarColor, leaving
                    // only the hidden navigation bar.
                    int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(visibility);
                    // In landscape the status bar is hidden as well, while portrait keeps it
                    // visible over the drawable.
                    if (LUtils.isLandscape(activity)) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            } else {
                StatusBarUtils.setColor(activity, resId, 0);

                Drawable bg = activity.getResources().getDrawable(resId);
                activity.getWindow().setBackgroundDrawable(bg);
            }
        } else {
            LLog.d("plusx_status_bg is not exist");
        }

    }




    /**
     * Acts on the first child of the content frame. Before setContentView there is no child, and
     * the call does nothing.
     */
    public static void setFitsSystemWindows(final Activity activity, boolean fitSystemWindows) {

        ViewGroup contentViewGroup = activity.findViewById(android.R.id.content);
        View rootView = contentViewGroup.getChildAt(0);

        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setNavigationBarColor(Activity activity) {
        Window window = activity.getWindow();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View decorView = window.getDecorView();
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(visibility);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }


    /**
     * Compares whole seconds since the epoch. With limitTime 2000000000 and a current time of
     * 1700000000, it returns false, so the screen is fitted. A missing or non-numeric value leaves
     * the limit at 0, so it returns true.
     */
    public static boolean isTimeLimit(Activity context) {
        boolean istimelimit = false;
        //当前时间戳
        long currentTimeStamp = System.currentTimeMillis()/1000;
        long limitTimeStamp = 0;
        String strlimitTimeStamp = getMetaInfInfo(context, "limitTime");
        LLog.d("limitTime:" + strlimitTimeStamp);
        if (!TextUtils.isEmpty(strlimitTimeStamp)) {
            try {
                limitTimeStamp = Long.valueOf(strlimitTimeStamp);
            } catch (Exception e) {
            }
        }
        LLog.d("currentTimeStamp:" + currentTimeStamp + ",limitTimeStamp:" + limitTimeStamp);
        if (currentTimeStamp < limitTimeStamp) {//未到限制时间，进行屏幕适配
            LLog.d("currentTimeStamp:" + currentTimeStamp + ",limitTimeStamp:" + limitTimeStamp + ",fitScreen");
            istimelimit = false;
        } else {
            LLog.d("currentTimeStamp:" + currentTimeStamp + ",limitTimeStamp:" + limitTimeStamp + ",not fitScreen");
            istimelimit = true;
        }
        return istimelimit;
    }

    /**
     * Scans every entry in the installed APK and uses only the first entry whose name starts with
     * META-INF/ plus key plus an underscore. The value is everything after the first underscore in
     * the entry name: "META-INF/limitTime_1700000000" yields "1700000000". With no match, or if
     * the zip cannot be read, it returns null. The zip file is closed in every case.
     */
    public static String getMetaInfInfo(Context context, String key) {
        // 根据参数key,从META-INF/{key}_{value}中获取value
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key_start = "META-INF/" + key + "_";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key_start)) {
                    String[] split = entryName.split("_");
                    if (TextUtils.isEmpty(entryName) || split == null || split.length < 2) {
                        return null;
                    } else {
                        return entryName.substring(split[0].length() + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
