/*
 * Each static entry point logs under Constant.TAG that the ad is missing, with its id, and then
 * performs the caller's follow-up directly. Screens written for a working ad therefore keep the
 * same flow: views hidden or shown, the next screen started, or the screen closed.
 */
package com.melbetor.camera.ios.icamera.admob;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.a_2;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.Utility;

/**
 * The AdMob side of the ad shell. The AdMob SDK (an ad service) is not in this build, so no ad is
 * ever loaded: each call takes the path FANController takes when its ad fails, and the flow goes
 * on (views hidden or shown, next screen started, screen closed).
 */
public class AdmobController {

    public static void LoadAndShowFullAdsWithParam(Activity activity, String idString, String view_hide) {
        Log.d(Constant.TAG, "Admob full ad not available: " + idString);
        // view_hide and the other string view arguments are view names that Utility looks up in
        // the activity, not resource ids.
        Utility.setVisibility_Gone(activity, view_hide);
    }

    public static void LoadAndShowFullAdsAndNextActivity(Activity activity, String idString, String view_hide, String nameClass) {
        Log.d(Constant.TAG, "Admob full ad not available: " + idString);
        Utility.setVisibility_Gone(activity, view_hide);
        // The next screen is started by class name right away, with no ad in between.
        Utility.nextActivity(activity, nameClass);
    }

    /** Shows view_back, then closes the screen and the app as after a back ad. */
    public static void ShowBackAds(final Activity activity, String idString, String view_back) {
        Log.d(Constant.TAG, "Admob back ad not available: " + idString);
        Utility.setVisibility_Visible(activity, view_back);
        // The 2500 ms delay keeps view_back on screen before the activity finishes; a_2.b runs
        // right after finish in the same callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                a_2.b();
            }
        }, 2500);
    }

    public static void showBannerWithNameView(Activity activity, String idString, String viewString) {
        // Leaves the banner's view as it is, unlike the native calls, which hide theirs.
        Log.d(Constant.TAG, "Admob banner not available: " + idString);
    }

    public static void showNativeWithNameView(Activity activity, String idString, String viewString) {
        Log.d(Constant.TAG, "Admob native ad not available: " + idString);
        Utility.setVisibility_Gone(activity, viewString);
    }

    public static void showNativeExit(Activity activity, String idString, ViewGroup viewGroup) {
        Log.d(Constant.TAG, "Admob native ad not available: " + idString);
        // A null container is tolerated, and nothing is hidden in that case.
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
    }
}
