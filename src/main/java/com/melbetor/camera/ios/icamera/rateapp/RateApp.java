/*
 * Shows a five-star rating dialog in which each star tap records a rating and swaps the star
 * images, banner and status text. Its submit button sends ratings above 3 to the store listing and
 * lower ratings to an email composer. The static helpers show it either at once or on counted
 * calls, using a counter shared by every call in the process, until the "isRate" preference is
 * set. Submitting or pressing back dismisses it and, when the exit flag was given, also finishes
 * the host activity.
 */
package com.melbetor.camera.ios.icamera.rateapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;

public class RateApp extends Dialog {

    private Activity mActivity;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView6, banner;
    private Button btnSubmit;
    private TextView txtStatus;
    /**
     * Last tapped rating, 1 to 5; submit reads it only after chose has become true.
     */
    private int star;
    /**
     * Set by any star tap and never cleared, so the "select star" Toast appears only before the
     * first tap.
     */
    private boolean chose = false;
    /**
     * When true, both submit paths and back press finish mActivity after dismissing.
     */
    private boolean exit = false;
    /**
     * Static, so it counts rateAppLate calls across all dialogs for the life of the process; it is
     * reset to firstShow after the nextshow display.
     */
    private static int countShowRate = 0;

    /**
     * Builds every view and listener eagerly, so callers only need show(); the activity argument
     * is both the dialog's context and the activity finished on exit.
     */
    @SuppressLint("InlinedApi")
    public RateApp(final Activity activity, Boolean exit) {
        super(activity);
        mActivity = activity;
        this.exit = exit;

        // Window features must be requested before content is set, or Android throws, so this line
        // has to stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utility.getIdLayout(activity, "rate_dialog_layout"));
        // The layout also holds the star dialog's Later and Rate (InterstitialAds), which this one doesn't use.
        findViewById(Utility.getIdView(mActivity, "rate_later")).setVisibility(View.GONE);
        findViewById(Utility.getIdView(mActivity, "rate")).setVisibility(View.GONE);

        // Views, layout and drawables are resolved by name through Utility at runtime; the fifth
        // star is kept in imageView6 but found under "imageview5".
        imageView1 = (ImageView) findViewById(Utility.getIdView(mActivity, "imageview1"));
        imageView2 = (ImageView) findViewById(Utility.getIdView(mActivity, "imageview2"));
        imageView3 = (ImageView) findViewById(Utility.getIdView(mActivity, "imageview3"));
        imageView4 = (ImageView) findViewById(Utility.getIdView(mActivity, "imageview4"));
        imageView6 = (ImageView) findViewById(Utility.getIdView(mActivity, "imageview5"));
        banner = (ImageView) findViewById(Utility.getIdView(mActivity, "banner"));
        btnSubmit = (Button) findViewById(Utility.getIdView(mActivity, "btnSubmit"));
        txtStatus = (TextView) findViewById(Utility.getIdView(mActivity, "txtStatus"));

        // Each star listener highlights its own star and every star to its left and resets the
        // rest, so tapping star 3 after star 5 lowers the rating to 3.
        imageView1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star = 1;
                chose = true;

                imageView1.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView2.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                imageView3.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                imageView4.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                imageView6.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                banner.setImageResource(Utility.getIdDrawable(mActivity, "one_star"));
                txtStatus.setText("Please contact me. Thanks for your reported.");

            }
        });

        imageView2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                star = 2;
                chose = true;

                imageView1.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView2.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView3.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                imageView4.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                imageView6.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                banner.setImageResource(Utility.getIdDrawable(mActivity, "two_star"));
                txtStatus.setText("I will always improve the app.");
            }
        });

        imageView3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                star = 3;
                chose = true;

                imageView1.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView2.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView3.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView4.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                imageView6.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                banner.setImageResource(Utility.getIdDrawable(mActivity, "three_star"));
                txtStatus.setText("Please contact me via email.");
            }
        });

        imageView4.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                star = 4;
                chose = true;

                imageView1.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView2.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView3.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView4.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView6.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_normal"));
                banner.setImageResource(Utility.getIdDrawable(mActivity, "four_star"));
                txtStatus.setText("Great! Thank you.");
            }
        });

        imageView6.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                star = 5;
                chose = true;

                imageView1.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView2.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView3.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView4.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                imageView6.setImageResource(Utility.getIdDrawable(mActivity, "ic_stars_pressed"));
                banner.setImageResource(Utility.getIdDrawable(mActivity, "five_star"));
                txtStatus.setText("Thank you so much for your review!");
            }
        });

        // Ratings 4 and 5 go to the store and set isRate, which stops rateAppLate from showing
        // again; ratings 1 to 3 (for example star = 3) take the email branch and leave isRate
        // unset, so the delayed prompt can return.
        btnSubmit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (chose) {
                    if (star > 3) {
                        Utility.gotoMarket(getContext(), getContext().getPackageName());
                        MySharedPreferences.setBool(getContext(), "isRate", true);

                        // Both 4 and 5 log this same event, just as 1 to 3 all log "Rate 1 star".
                        FlurryAgent.logEvent("Rate 5 star");
                        mDismissDialog(activity);
                        if (exit) {
                            mActivity.finish();
                        }

                    } else {

                        // ACTION_SENDTO with a mailto Uri limits the chooser to email apps,
                        // addressed to Constant.MAIL.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Constant.MAIL, null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for" + Constant.APP_NAME);
                        mActivity.startActivity(Intent.createChooser(emailIntent, ""));

                        FlurryAgent.logEvent("Rate 1 star");
                        mDismissDialog(activity);
                        if (exit) {
                            mActivity.finish();
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please select star rating!", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * hàm tắt Dialog
     */
    public void mDismissDialog(Activity activity) {
        // isDestroyed exists only from API 17, so older devices fall back to isFinishing; either
        // way the method skips dismissing once the host activity is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else if (activity.isFinishing()) {
            return;
        }
        // The isShowing guard makes repeated calls no-ops.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * hàm hiện Dialog right
     */
    public static void rateAppNow(Activity context, Boolean exit) {
        // Shows at once, ignoring both the isRate preference and the call counter.
        RateApp message = new RateApp(context, exit);
        message.show();
        FlurryAgent.logEvent("Show Rate App");
    }

    /**
     * hàm hiện Dialog slow
     */
    public static void rateAppLate(Activity activity, int firstShow, int nextshow, Boolean exit) {
        try {
            // Once a 4 or 5 rating has set isRate, every later call returns without counting.
            if (!MySharedPreferences.getBool(activity, "isRate", false)) {

                Log.d(Constant.TAG, "First & Show Rate: " + firstShow + "  " + nextshow);
                countShowRate = countShowRate + 1;
                Log.d(Constant.TAG, "Count Show Rate: " + countShowRate);

                if (countShowRate == firstShow) {
                    RateApp message = new RateApp(activity, exit);
                    message.show();
                    FlurryAgent.logEvent("Show Rate App");
                }

                // Trace with firstShow = 3 and nextshow = 6: the dialog shows on call 3, shows
                // again on call 6, and the count then resets to 3, so it reappears on every third
                // call after that.
                if (countShowRate == nextshow) {
                    RateApp message = new RateApp(activity, exit);
                    message.show();

                    countShowRate = firstShow;
                    FlurryAgent.logEvent("Show Rate App");
                }
            }
        } catch (Exception e) {
            // Any failure while reading preferences or showing the dialog is printed and
            // swallowed, so the caller never sees it.
            e.printStackTrace();
        }
    }

    /**
     * Back press closes the dialog directly, without the activity checks in mDismissDialog, and
     * finishes the host when exit is set.
     */
    @Override
    public void onBackPressed() {
        this.dismiss();
        if (exit) {
            mActivity.finish();
        }
    }


}
