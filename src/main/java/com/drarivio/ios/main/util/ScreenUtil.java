/*
 * Static screen facts. Sizes come from the system display metrics or, when a WindowManager is
 * reachable, from the real display size. The boolean fields keep the check methods' last answers,
 * so other classes can read them without asking again.
 */
package com.drarivio.ios.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.drarivio.ios.main.ui.MyApplication;

/** Screen size, navigation bar and notch facts that the camera screen lays itself out by. */
public final class ScreenUtil {
    /** Set by checkNotch once the window is attached. */
    public static boolean hasNotch;
    /** Whether the notch area is in use (true once a notch was found). */
    public static boolean notchEnabled;
    /** Set by setFullScreen. */
    public static boolean isFullScreen;
    /** Set by hasNavigationBar. */
    public static boolean navigationBarVisible;
    /**
     * Starts true, so before hasNavigationBar runs the bar counts as hidden.
     */
    public static boolean navigationBarHidden = true;

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        // The system resources' metrics describe the default display, not any one activity's
        // window or configuration.
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Width of the app's display area in pixels. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Height of the app's display area in pixels. */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static Point realSize(Context context) {
        // The metrics size is the fallback; when a WindowManager is found, getRealSize overwrites
        // it with the full display size, system bars included.
        Point size = new Point(getScreenWidth(), getScreenHeight());
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    /** Full width of the screen in pixels, system bars included. */
    public static int getWidth() {
        return realSize(MyApplication.appContext).x;
    }

    /** Full height of the screen in pixels, system bars included. */
    public static int getHeight() {
        return realSize(MyApplication.appContext).y;
    }

    /** True when the screen is taller than the display area, the difference being a navigation bar. */
    public static boolean hasNavigationBar(Context context) {
        // A real height of 2340 against a metrics height of 2208 counts as a visible bar; equal
        // heights count as none. Both fields are rewritten on every call.
        navigationBarVisible = realSize(context).y > getScreenHeight();
        navigationBarHidden = !navigationBarVisible;
        return navigationBarVisible;
    }

    /** True when the context's window reports a display cutout. */
    public static boolean isNotchScreen(Context context) {
        // Display cutouts exist only from API 28, and only an Activity has a window to ask.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // The root insets are null until the decor view is attached, so a call before that answers
        // false.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean checkNotch(Activity activity) {
        notchEnabled = isNotchScreen(activity);
        return notchEnabled;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only records the call; nothing here clears this flag or the window flag.
        isFullScreen = true;
    }
}
