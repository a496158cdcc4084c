/*
 * Builds two store-rating dialogs and chooses between editions with EditionChecker. showRateDialog
 * picks its layout and message by package: Mix and S9 share one, and one S10 has another.
 * showPrimeRateDialog always uses the prime layout. Both dialogs apply asset fonts to the title,
 * text and buttons, wire later and rate buttons, then show at a fixed width. The rate buttons open
 * the store through openStoreForPackage, and the prime rate tap also records itself in default
 * shared preferences.
 */
package com.base.common.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.toast.ToastUtil;

public final class RateDialogs {
    public static int rateShownCount;
    static boolean rateClicked;
    /**
     * Set true by the prime rate button and false by the later button and on dismissal; shared by
     * every prime dialog in the process.
     */
    private static boolean primeRateClicked;

    public static void showRateDialog(Context context) {
        View view = null;

        final Context context2 = context;
        String packageName = context2.getPackageName();
        // Only the Mix, S9 and one S10 packages get a layout. For any other package view stays
        // null, and the method fails with an exception before anything is shown.
        if (EditionChecker.isMixCamera(packageName) || EditionChecker.isS9Camera(packageName)) {
            view = View.inflate(context2, R.layout.dialog_mix_rate, null);
        } else if (EditionChecker.isOneS10Camera(packageName)) {
            view = View.inflate(context2, R.layout.dialog_s10_rate, null);
        }
        Dialog dialog = new Dialog(context2);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Looks up the platform title divider by name. getIdentifier returns 0 when no such id
        // exists, findViewById then finds nothing, and the null check skips the recolouring.
        View divierId = dialog.findViewById(
                context2.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divierId != null) {
            divierId.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView mTitle = (TextView) view.findViewById(R.id.detail_title);
        TextView mDetail = (TextView) view.findViewById(R.id.detail_text);
        final TextView mLaterBtn = (TextView) view.findViewById(R.id.later);
        final TextView mRateBtn = (TextView) view.findViewById(R.id.go_rate);
        // A failure at any step skips the remaining setTypeface calls, so those views keep the
        // layout's typeface.
        try {
            mTitle.setTypeface(Typeface.createFromAsset(context2.getAssets(), "fonts/Roboto-Medium.ttf"));
            mDetail.setTypeface(
                    Typeface.createFromAsset(context2.getAssets(), "google_font/Roboto-Regular.ttf"));
            mRateBtn.setTypeface(
                    Typeface.createFromAsset(context2.getAssets(), "fonts/Roboto-Medium.ttf"));
            mLaterBtn.setTypeface(
                    Typeface.createFromAsset(context2.getAssets(), "google_font/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }

        // The message follows the same package split as the layout choice above, so each layout
        // gets its matching text.
        if (EditionChecker.isMixCamera(packageName) || EditionChecker.isS9Camera(packageName)) {
            mDetail.setText(
                    "Do you like this product?  Please give us a good rate to encourage us, we are working hard "
                            + "to make this app better and better for you, thanks a lot!");
        } else if (EditionChecker.isOneS10Camera(packageName)) {
            mDetail.setText(
                    "If you like this camera, please give us a good rate to encourage us, thanks a lot!");
        }

        final Dialog dialog2 = dialog;
        mLaterBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                boolean trackLater = false;
                if (trackLater) {
                    rateClicked = false;
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .getBoolean("other_show_mix_rate_dialog", false);
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .edit()
                            .putLong("first_record_enter_app_time", System.currentTimeMillis())
                            .apply();
                }
                dialog2.dismiss();
            }
        });

        final boolean trackRate = false;
        final Dialog dialog3 = dialog;
        mRateBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (trackRate) {
                    rateClicked = true;
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .getBoolean("other_show_mix_rate_dialog", false);
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .edit()
                            .putBoolean("is_click_btn_to_rate", true)
                            .apply();
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .edit()
                            .putLong("click_btn_to_rate_time", System.currentTimeMillis())
                            .apply();
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .edit()
                            .putLong("first_record_enter_app_time", System.currentTimeMillis())
                            .apply();
                }
                // The store launch comes before dismiss, so the dialog closes even when both store
                // attempts fail and only the toast appears.
                openStoreForPackage(context2, context2.getPackageName());
                dialog3.dismiss();
            }
        });

        final Dialog dialog4 = dialog;
        dialog4.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                if (trackRate) {
                    rateClicked = false;
                    PreferenceManager.getDefaultSharedPreferences(context2)
                            .edit()
                            .putLong("first_record_enter_app_time", System.currentTimeMillis())
                            .apply();
                }
            }
        });
        // The layout params are changed after show() so they apply to the created window. Any
        // exception here, including one from show(), is swallowed, leaving the dialog unshown or
        // at its default size.
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(com.blankj.utilcode.util.d.a(330.0f));
            layoutParams.height = -2;
            layoutParams.gravity = 16;
            dialog.setCancelable(true);
            // The back button cancels the dialog, but touches outside it do not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    public static void showPrimeRateDialog(Context context) {
        View view;

        final Context context2 = context;
        // No package check here; every edition gets the prime layout and the same fonts and wiring
        // as showRateDialog.
        view = View.inflate(context2, R.layout.dialog_mix_prime_rate, null);
        Dialog dialog = new Dialog(context2);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View divierId = dialog
                .findViewById(context2.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divierId != null) {
            divierId.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView mTitle = (TextView) view.findViewById(R.id.detail_title);
        TextView mDetail = (TextView) view.findViewById(R.id.detail_text);
        final TextView mLaterBtn = (TextView) view.findViewById(R.id.later);
        final TextView mRateBtn = (TextView) view.findViewById(R.id.go_rate);
        try {
            mTitle.setTypeface(Typeface.createFromAsset(context2.getAssets(), "fonts/Roboto-Medium.ttf"));
            mDetail.setTypeface(
                    Typeface.createFromAsset(context2.getAssets(), "google_font/Roboto-Regular.ttf"));
            mRateBtn.setTypeface(
                    Typeface.createFromAsset(context2.getAssets(), "fonts/Roboto-Medium.ttf"));
            mLaterBtn.setTypeface(
                    Typeface.createFromAsset(context2.getAssets(), "google_font/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }

        final Dialog dialog2 = dialog;
        mLaterBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Later clears the shared flag and closes the dialog without touching the store.
                primeRateClicked = false;
                PreferenceManager.getDefaultSharedPreferences(context2)
                        .getBoolean("prime_other_show_mix_rate_dialog", false);
                dialog2.dismiss();
            }
        });

        final Dialog dialog3 = dialog;
        mRateBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The tap is recorded twice: prime_is_click_btn_to_rate is set to true and the tap
                // time goes into prime_click_btn_to_rate_time. Both writes use apply(), which
                // saves to disk asynchronously.
                primeRateClicked = true;
                PreferenceManager.getDefaultSharedPreferences(context2)
                        .getBoolean("prime_other_show_mix_rate_dialog", false);
                PreferenceManager.getDefaultSharedPreferences(context2)
                        .edit()
                        .putBoolean("prime_is_click_btn_to_rate", true)
                        .apply();
                PreferenceManager.getDefaultSharedPreferences(context2)
                        .edit()
                        .putLong("prime_click_btn_to_rate_time", System.currentTimeMillis())
                        .apply();
                openStoreForPackage(context2, context2.getPackageName());
                dialog3.dismiss();
            }
        });

        final Dialog dialog4 = dialog;
        dialog4.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                // Every dismissal, including the one the rate button triggers, resets the flag.
                // primeRateClicked is therefore true only between a rate tap and the dismiss that
                // follows it.
                if (primeRateClicked) {
                    primeRateClicked = false;
                }
            }
        });
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(com.blankj.utilcode.util.d.a(330.0f));
            layoutParams.height = -2;
            layoutParams.gravity = 16;
            // Same window setup as showRateDialog: cancelable by back but not by an outside touch.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Same three-step fallback as InterstitialAds.openStoreForPackage: the Play Store app by
     * market URI, then the https page with the package restriction cleared, then a toast.
     */
    public static void openStoreForPackage(Context context, String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(268435456);
        Uri parse = Uri.parse("market://details?id=" + str);
        intent.setData(parse);
        intent.setPackage("com.android.vending");
        if (!startIntentSafely(context, intent)) {
            // Fall back to the web store when the Play Store app is unavailable
            parse = Uri.parse("https://play.google.com/store/apps/details?id=" + str);
            intent.setData(parse);
            intent.setPackage(null);
            // The toast has its own try, so a failure to show it does not propagate to the caller.
            if (!startIntentSafely(context, intent)) {
                try {
                    ToastUtil.makeText(context, context.getString(R.string.no_google_play_toast)).show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Any exception from startActivity, such as no matching activity, counts as failure.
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
