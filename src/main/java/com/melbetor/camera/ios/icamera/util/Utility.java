/*
 * Static helpers for screens that work with resource names instead of R constants. Names become
 * ids through getIdentifier, looked up in the app's own package, and the setVisibility_ methods
 * use those ids to find a view and show or hide it. The remaining helpers open a store page, check
 * the network and installed packages, and start an activity by its class name.
 */
package com.melbetor.camera.ios.icamera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.base.common.util.NetworkUtil;

/** Resources looked up by name, store links, connection and install checks, view visibility. */
public class Utility {
    public static int getIdLayout(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name and type, so callers must check
        // for 0 before using the id, as setVisibility does.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdView(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getIdDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Opens the store page of the package, in the store app or else in a browser. */
    public static void gotoMarket(Context context, String packageName) {
        try {
            // The market: scheme goes to a store app; when none is installed startActivity throws
            // ActivityNotFoundException and the web store page is opened instead. NEW_TASK lets a
            // context that is not an activity start it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra package data, because only whether the lookup throws
            // matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the activity named by its full class name. */
    public static void nextActivity(Activity activity, String className) {
        // The class is resolved against this app's own package, so it must be an activity declared
        // in this app, or startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent().setClassName(activity, className));
    }

    public static void setVisibility_Gone(Activity activity, String viewName) {
        setVisibility(activity, viewName, View.GONE);
    }

    public static void setVisibility_Visible(Activity activity, String viewName) {
        setVisibility(activity, viewName, View.VISIBLE);
    }

    /** A name that the layout does not hold (or "") changes nothing. */
    private static void setVisibility(Activity activity, String viewName, int visibility) {
        // Example: a name with no matching id gives 0, the view stays null and nothing changes;
        // findViewById also returns null for an id that is not in the current layout.
        int id = getIdView(activity, viewName);
        View view = id == 0 ? null : activity.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
