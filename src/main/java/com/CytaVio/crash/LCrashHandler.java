/*
 * Process-wide crash recorder installed by init, which must run with a Context before any crash is
 * to be recorded. uncaughtException builds one report string, sends it to logcat and appends it to
 * the file. Only then does it pass the exception to the handler saved by init, so the record is
 * written before that handler runs.
 */
package com.CytaVio.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception (time and stack trace) to crash.log in the app's files folder, logs
 * it, then hands it to the handler that was there before.
 */
public class LCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "LCrashHandler";
    private static final LCrashHandler instance = new LCrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static LCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the first one's previous handler, so a crash is not handed to itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String report = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                + " " + thread.getName() + "\n" + trace;
        Log.e(TAG, report);
        // Append mode keeps earlier crashes. A failed write is only printed, so the previous
        // handler is still reached.
        try (FileWriter writer = new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true)) {
            writer.write(report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no previous handler, the exception ends here once it is recorded.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
