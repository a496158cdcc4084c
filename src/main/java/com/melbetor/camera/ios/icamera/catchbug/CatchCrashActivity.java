/*
 * Installs a default handler for uncaught exceptions that sends each crash to the CatchError
 * screen and then kills the crashed process. It also gives that screen static helpers to read the
 * crash back from its intent and to restart or close the app. install must run before a crash to
 * have any effect. It captures one CatchErrorConfig, whose restart class is the package's launch
 * activity, and the handler attaches it as a Serializable extra. The handler's putExtra calls and
 * the get...FromIntent readers share the private keys, so the screen has to read these extras
 * through this class.
 */
package com.melbetor.camera.ios.icamera.catchbug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.a_2;
import com.melbetor.camera.ios.icamera.catchbug.activity.CatchError;
import com.melbetor.camera.ios.icamera.catchbug.config.CatchErrorConfig;
import com.melbetor.camera.ios.icamera.util.Constant;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches the app's uncaught exceptions: it opens CatchError with the stack trace, the screen that
 * crashed and the config, and ends the crashed process. CatchError restarts or closes the app.
 */
public class CatchCrashActivity {
    private static final String EXTRA_STACK_TRACE = "catch_error_stack_trace";
    private static final String EXTRA_ACTIVITY_LOG = "catch_error_activity_log";
    private static final String EXTRA_CONFIG = "catch_error_config";

    /** Installs the handler; the restart goes to the manifest's launcher activity. */
    public static void install(final Context context) {
        // The handler keeps the application context rather than a screen that may already be
        // destroyed, and starting an activity from a non-activity context is why
        // FLAG_ACTIVITY_NEW_TASK is added below.
        final Context app = context.getApplicationContext();
        final CatchErrorConfig config = new CatchErrorConfig();
        try {
            // When the manifest has no launcher activity this returns null, and
            // restartActivityClass then stays null.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch != null) {
                // Class.forName loads the launcher by its name; a class that cannot be found is
                // only logged, and the config is left without a restart class.
                config.setRestartActivityClass(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class));
            }
        } catch (ClassNotFoundException e) {
            Log.e(Constant.TAG, "CatchCrashActivity: no launcher class", e);
        }
        // Replaces any earlier default handler without keeping it, so that handler is never
        // called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The whole trace, with its causes, is turned into text for the extra.
                StringWriter trace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(trace));
                // The Activity returned here, if there is one, is named in the extras (an empty
                // string when null) and finished before the kill.
                Activity top = a_2.a();
                // With NEW_TASK and CLEAR_TASK together, CatchError starts in a fresh task and the
                // old task's activities are cleared.
                app.startActivity(new Intent(app, CatchError.class)
                        .putExtra(EXTRA_STACK_TRACE, trace.toString())
                        .putExtra(EXTRA_ACTIVITY_LOG, top == null ? "" : top.getClass().getName())
                        .putExtra(EXTRA_CONFIG, config)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                if (top != null) {
                    top.finish();
                }
                // killProcess does not return, so the crashed thread never goes on.
                Process.killProcess(Process.myPid());
            }
        });
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static String getActivityLogFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_ACTIVITY_LOG);
    }

    public static CatchErrorConfig getConfigFromIntent(Intent intent) {
        // Returns null when the extra is absent; the cast throws if some other Serializable is
        // stored under this key.
        return (CatchErrorConfig) intent.getSerializableExtra(EXTRA_CONFIG);
    }

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        // The text is five labelled lines, then a blank line and the trace; a missing extra shows
        // up as the word null through string concatenation.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nPackage: " + context.getPackageName()
                + "\nScreen: " + getActivityLogFromIntent(intent)
                + "\n\nStack trace:\n" + getStackTraceFromIntent(intent);
    }

    public static void restartApplication(Activity activity, CatchErrorConfig config) {
        // The launch uses the same flags as the crash handler; the calling screen is then finished
        // and the process killed, so the restart target opens in a clean task.
        activity.startActivity(new Intent(activity, config.getRestartActivityClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public static void closeApplication(Activity activity, CatchErrorConfig config) {
        // config is not read here: the app ends by finishing this screen and killing the process.
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
