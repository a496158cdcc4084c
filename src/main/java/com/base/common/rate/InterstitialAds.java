/*
 * Holds static interstitial and rating flags and builds an animated star-rating dialog.
 * showStarRateDialog inflates the rating layout and drives a looping star animation from a Handler
 * until the dialog is dismissed. It records the outcome in the static fields: the dismiss path
 * sets lastDismissTime, rateState and dismissedLater, and the rate button also sets
 * rateGoneToStore. openStoreForPackage tries the Play Store app, then the web page, then a toast.
 * All fields are static, so every caller in the process shares them.
 */
package com.base.common.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.toast.ToastUtil;

public final class InterstitialAds {
    /**
     * Wall-clock milliseconds of the last dismissal, written by both the later button and the
     * dismiss listener.
     */
    public static long lastDismissTime;
    public static long firstShownTime;
    /**
     * Reset to 0 on every dismissal; nothing in this class assigns any other value.
     */
    public static int rateState;
    /**
     * Set when the rate button opens the store and never cleared in this class.
     */
    public static boolean rateGoneToStore;
    public static boolean dismissedLater;
    /** Interstitial state: counts screen starts; no ad network loads one in this build. */
    public static int adCounter;
    public static boolean adLoaded;
    /**
     * Set only by showAd, and only when adLoaded is already true.
     */
    public static boolean adShown;

    /** Shows the interstitial when one has loaded; none loads without an ad network. */
    public static void showAd(Context context) {
        if (adLoaded) {
            adShown = true;
        }
    }

    public static void showStarRateDialog(final Context context) {
        String packageName = context.getPackageName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.rate_dialog_layout, null);

        LinearLayout star_layout = (LinearLayout) view.findViewById(R.id.rate_star_layout);
        ImageView star_image = (ImageView) view.findViewById(R.id.rate_star);
        ImageView hand_image = (ImageView) view.findViewById(R.id.rate_hand);
        TextView text_msg = (TextView) view.findViewById(R.id.text_msg);
        // The number of star children sets the loop length: steps 0 to starCount minus 1 each
        // select one star.
        final int starCount = star_layout.getChildCount();

        // Only these two package names replace the message; every other package keeps the layout's
        // own text.
        if (packageName.equals("com.nice.photo.editor")) {
            text_msg.setText(context.getResources().getString(R.string.rate_dialog_msg_text));
        } else if (packageName.equals("com.photo.collage.photo.grid")) {
            text_msg.setText(
                    context.getResources().getString(R.string.s_photo_collagerate_dialog_msg_text));
        }

        final Animation smallAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_small);
        final Animation bigAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big);
        // Fill-after keeps the star at its end state once the animation finishes instead of
        // snapping back.
        bigAnimation.setFillEnabled(true);
        bigAnimation.setFillAfter(true);
        final Animation bigAnimation_nodelay = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big_nodelay);
        bigAnimation_nodelay.setFillEnabled(true);
        bigAnimation_nodelay.setFillAfter(true);

        final Handler handler = new Handler();
        // Loops the star animation: reset, hand, big star, then select each star in turn
        Runnable mDialogAction = new Runnable() {
            // Starts at -1, so the first run skips the reset and hand steps and begins with the
            // big star.
            private int step = -1;

            public void run() {
                int delay = 200;
                if (step == -3) {
                    for (int i = 0; i < starCount; i++) {
                        star_layout.getChildAt(i).setSelected(false);
                    }
                    delay = 600;
                } else if (step == -2) {
                    hand_image.startAnimation(smallAnimation);
                } else if (step == -1) {
                    star_image.startAnimation(bigAnimation);
                } else if (step == starCount) {
                    delay = 1000;
                } else {
                    star_layout.getChildAt(step).setSelected(true);
                    if (step == 4) {
                        star_image.startAnimation(bigAnimation_nodelay);
                    }
                    delay = 100;
                }
                // Trace with 5 stars: at -1 the big star plays and the next step waits 200 ms.
                // Steps 0 to 4 select one star each at 100 ms, and step 4 also replays the big
                // star without delay. Step 5 waits 1000 ms and wraps to -3, which clears all stars
                // and waits 600 ms. Step -2 plays the hand, and the cycle repeats.
                step++;
                if (step > starCount) {
                    step = -3;
                }
                handler.postDelayed(this, delay);
            }
        };

        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Removing the callback ends the loop; otherwise the runnable would keep reposting
                // itself after the dialog is gone.
                handler.removeCallbacks(mDialogAction);
                lastDismissTime = System.currentTimeMillis();
                rateState = 0;
                dismissedLater = true;
                dialog.dismiss();
            }
        });
        View rateButton = (View) view.findViewById(R.id.rate);
        View rateLaterButton = (View) view.findViewById(R.id.rate_later);
        if (rateLaterButton != null) {
            rateLaterButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    lastDismissTime = System.currentTimeMillis();
                    rateState = 0;
                    dismissedLater = true;
                    dialog.dismiss();
                }
            });
        }
        if (rateButton != null) {
            rateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dismiss() below fires the dismiss listener, so tapping rate also sets
                    // lastDismissTime, rateState and dismissedLater as well as rateGoneToStore.
                    openStoreForPackage(context, context.getPackageName());
                    rateGoneToStore = true;
                    dialog.dismiss();
                }
            });
        }
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // with a Looper, normally the main thread.
        handler.post(mDialogAction);
        try {
            dialog.show();
        } catch (Exception e2) {
        }

        // Runs after show(), so it resizes the live window, taking the width from the rate_image
        // layout params.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            View rate_image = (ImageView) view.findViewById(R.id.rate_image);
            ViewGroup.LayoutParams gl_layoutparms = rate_image.getLayoutParams();
            WindowManager.LayoutParams dialog_params = dialog.getWindow().getAttributes();
            dialog_params.width = gl_layoutparms.width;
            dialog.getWindow().setAttributes(dialog_params);
        }
    }

    public static void openStoreForPackage(Context context, String packageName) {
        Uri playStoreUri;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(268435456);
        playStoreUri = Uri.parse("market://details?id=" + packageName);
        intent.setData(playStoreUri);
        intent.setPackage("com.android.vending");
        // Each attempt goes through startIntentSafely, which turns any exception, such as no
        // activity matching the intent, into false.
        if (!startIntentSafely(context, intent)) {
            // Fall back to the web store when the Play Store app is unavailable
            intent.setData(
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // Clearing the package lets any browser or other handler open the https link.
            intent.setPackage(null);
            if (!startIntentSafely(context, intent)) {
                try {
                    ToastUtil.makeText(context, context.getString(R.string.no_google_play_toast))
                            .show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true only when startActivity returns without throwing.
     */
    private static boolean startIntentSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
