/*
 * Dialog promoting one other app, using the name, text, rating and image URLs that
 * GetAppDataConfig stored for the first entry that was not installed. showMoreApp shows it once,
 * while showMoreAppLate counts calls in a static counter shared by all instances and shows it only
 * on set counts. Showing runs onCreate, which inflates the layout by resource name, sets up the
 * shimmer and fills the views in setupMoreApps. The exit flag makes each close path and each
 * install click also finish the host activity.
 */
package com.melbetor.camera.ios.icamera.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;
import com.squareup.picasso.Picasso;

public class MyStore extends Dialog {
    private Activity mActivity;
    private TextView txt_app_name, txt_shortdes, txt_rating, txt_download, txt_size;
    private ImageView img_icon, img_cover, img_close_ads;
    /**
     * Static, so the call count in showMoreAppLate carries across dialogs and activities for the
     * life of the process.
     */
    private static int count = 0;

    private ShimmerFrameLayout btn_download;

    private Boolean exit = false;

    public MyStore(Activity context, Boolean exit) {
        super(context);
        mActivity = context;
        this.exit = exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view IDs are resolved by name through Utility, so these names must match
        // resources in the app.
        setContentView(Utility.getIdLayout(mActivity, "moreapp_dialog_layout"));

        // set size dialog
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // background transparent Dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // init View
        txt_app_name = (TextView) findViewById(Utility.getIdView(mActivity, "txt_app_name"));
        txt_shortdes = (TextView) findViewById(Utility.getIdView(mActivity, "txt_shortdes"));
        txt_rating = (TextView) findViewById(Utility.getIdView(mActivity, "txt_rating"));
        txt_download = (TextView) findViewById(Utility.getIdView(mActivity, "txt_download"));
        txt_size = (TextView) findViewById(Utility.getIdView(mActivity, "txt_size"));
        img_icon = (ImageView) findViewById(Utility.getIdView(mActivity, "img_icon"));
        img_cover = (ImageView) findViewById(Utility.getIdView(mActivity, "img_cover"));
        img_close_ads = (ImageView) findViewById(Utility.getIdView(mActivity, "img_close_ads"));

        // shimmer button
        btn_download = (ShimmerFrameLayout) findViewById(Utility.getIdView(mActivity, "btn_download"));
        // Base alpha 1 keeps the button's children fully opaque while the faint 0.1 highlight
        // moves over them.
        Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                // The attributes for a ShimmerDrawable is set by this builder
                .setBaseAlpha(1f) // the alpha of the underlying children
                .setDropoff(0.3f) // the shimmer dropoff
                .setHighlightAlpha(0.1f) // the shimmer highlight alpha amount
                .build();

        btn_download.setShimmer(shimmer);

        // loading data more dialog app
        setupMoreApps();

    }

    public static void showMoreApp(Activity mActivity, Boolean exit) {
        try {
            // Prepare the More App Dialog

            MyStore moreApp = new MyStore(mActivity, exit);
            // The dialog is built before this check, but it is shown, and so creates its views,
            // only when the stored package is not installed.
            if (!Utility.isInstalled(MySharedPreferences.getString(mActivity, "PKG_NAME", ""), mActivity)) {
                moreApp.show();
                FlurryAgent.logEvent("Show More App");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void showMoreAppLate(Activity mActivity, int firstShow, int nextShow, Boolean exit) {
        try {
            // Prepare the More App Dialog

            MyStore moreApp = new MyStore(mActivity, exit);
            if (!Utility.isInstalled(MySharedPreferences.getString(mActivity, "PKG_NAME", ""), mActivity)) {

                Log.d(Constant.TAG, "First & Show MoreApp: " + firstShow + "  " + nextShow);
                // The count rises only on calls where the stored app is not installed. With
                // firstShow 2 and nextShow 5, the 2nd call shows the dialog, and the 5th shows it
                // and resets count to 2. After that it shows on every third call, when count moves
                // 3, 4, 5.
                count++;
                if (count == firstShow) {
                    moreApp.show();

                    FlurryAgent.logEvent("Show More App");

                }
                if (count == nextShow) {
                    moreApp.show();
                    // Resetting to firstShow rather than 0 spaces later showings nextShow minus
                    // firstShow calls apart.
                    count = firstShow;
                    FlurryAgent.logEvent("Show Rate App");

                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Skips dismissing when the activity is destroyed (isDestroyed needs API 17) or, on older
     * versions, finishing, since dismissing a dialog whose window is gone can fail.
     */
    public void mDismissDialog(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing())
                return;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Reads the promoted-app keys with empty defaults; when PKG_NAME is empty, no views are filled
     * and no click handlers are set, so the dialog shows the layout as inflated.
     */
    public void setupMoreApps() {

        // set data
        final String PKG_NAME = MySharedPreferences.getString(mActivity, "PKG_NAME", "");
        String APPMORE_NAME = MySharedPreferences.getString(mActivity, "APPMORE_NAME", "");
        String URL_ICON = MySharedPreferences.getString(mActivity, "URL_ICON", "");
        String URL_COVER = MySharedPreferences.getString(mActivity, "URL_COVER", "");
        String SHORT_DES = MySharedPreferences.getString(mActivity, "SHORT_DES", "");
        String DOWNLOAD = MySharedPreferences.getString(mActivity, "DOWNLOAD", "");
        String RATING = MySharedPreferences.getString(mActivity, "RATING", "");
        String SIZE = MySharedPreferences.getString(mActivity, "SIZE", "");

        try {

            if (!PKG_NAME.equals("")) {
                // Checks installation again, since the app may have been installed after the
                // config was saved; if it now is, the dialog closes straight away.
                if (!Utility.isInstalled(PKG_NAME, mActivity)) {
                    txt_app_name.setText(APPMORE_NAME);
                    txt_shortdes.setText(SHORT_DES);
                    txt_rating.setText(RATING);
                    txt_download.setText(DOWNLOAD);
                    txt_size.setText(SIZE);

                    // Picasso loads both images asynchronously and sets them when they are ready.
                    Picasso.with(mActivity).load(URL_ICON).into(img_icon);
                    Picasso.with(mActivity).load(URL_COVER).into(img_cover);

                    // The download button, cover and icon share one action: log the click, open
                    // the store page for PKG_NAME, dismiss, and finish the activity when exit is
                    // set.
                    btn_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlurryAgent.logEvent("Click Install");
                            Utility.gotoMarket(mActivity, PKG_NAME);
                            dismiss();
                            if (exit) {
                                mActivity.finish();
                            }
                        }
                    });

                    img_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlurryAgent.logEvent("Click Install");
                            Utility.gotoMarket(mActivity, PKG_NAME);
                            dismiss();
                            if (exit) {
                                mActivity.finish();
                            }
                        }
                    });
                    img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlurryAgent.logEvent("Click Install");
                            Utility.gotoMarket(mActivity, PKG_NAME);
                            dismiss();
                            if (exit) {
                                mActivity.finish();
                            }
                        }
                    });


                    // The close icon only dismisses the dialog, with no store visit.
                    img_close_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDismissDialog(mActivity);
                            if (exit) {
                                mActivity.finish();
                            }
                        }
                    });

                } else {
                    mDismissDialog(mActivity);
                    if (exit) {
                        mActivity.finish();
                    }
                }

            }

        } catch (Exception e) {
            // Any failure while filling the views also closes the dialog and, with exit set, the
            // activity, rather than leaving a partly filled dialog open.
            e.printStackTrace();
            mDismissDialog(mActivity);
            if (exit) {
                mActivity.finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        mDismissDialog(mActivity);
        if (exit) {
            mActivity.finish();
        }
    }
}
