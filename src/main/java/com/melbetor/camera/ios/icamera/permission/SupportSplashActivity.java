/*
 * Splash screen that fades in a logo and the app name, then either waits and shows an ad panel or,
 * on first run, fades in a policy section with a start button. Tapping start stores the accepted
 * flag in default SharedPreferences and shows the ad panel; tapping skip on the ad panel opens
 * MPermissionActivity. KEY_POLICY is the only state kept between launches, and a failure during
 * setup goes straight to MPermissionActivity.
 */
package com.melbetor.camera.ios.icamera.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbetor.camera.ios.icamera.util.Utility;

public class SupportSplashActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rootViewSplash;
    private LinearLayout rootViewSplashAd;
    private TextView tvSplashAppName, tvSplashStart;
    private View viewSplashLogo;
    public View viewSplashPolicy;

    public SharedPreferences defaultSharedPreferences;
    public Handler handler = new Handler();
    private AnimatorSet splAnimator = new AnimatorSet();

    /**
     * Preference key that, once true, makes later launches skip the policy step.
     */
    private static final String KEY_POLICY = "mspl_agree_policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If inflating the layout or binding any named view throws, the splash is skipped
            // rather than left blank.
            setContentView(Utility.getIdLayout(this, "ex_splash_activity"));
            initSplashAdView();
        } catch (Exception ex) {
            ex.printStackTrace();
            startMain();
        }
    }

    private void startMain() {
        // Finishes the splash so back from the permission screen does not return to it.
        startActivity(new Intent(SupportSplashActivity.this, MPermissionActivity.class));
        finish();
    }

    private void initSplashAdView() {
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        rootViewSplash = findViewById(Utility.getIdView(this, "appadx_splash_view"));
        viewSplashLogo = findViewById(Utility.getIdView(this, "appadx_iv_logo"));
        tvSplashAppName = findViewById(Utility.getIdView(this, "appadx_iv_app_name"));
        viewSplashPolicy = findViewById(Utility.getIdView(this, "appadx_layout_policy"));
        tvSplashStart = findViewById(Utility.getIdView(this, "appadx_view_start"));
        tvSplashStart.setOnClickListener(this);
        getApplicationName(this);

        rootViewSplashAd = findViewById(Utility.getIdView(this, "layout_view_ad"));
        // The ad panel stays hidden behind the splash until showAd swaps the two.
        rootViewSplashAd.setVisibility(View.GONE);

        initAdView();

        // Logo then name, 1500 ms each, so the end listener fires about 3000 ms after start.
        splAnimator.playSequentially(alphaView(viewSplashLogo), alphaView(tvSplashAppName));
        splAnimator.addListener(new AppAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Returning users see the ad panel 2000 ms after the fade ends; first-run users
                // get the policy view and must tap start.
                if (defaultSharedPreferences.getBoolean(KEY_POLICY, false)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    }, 2000);
                } else {
                    AnimatorSet sPolicys = new AnimatorSet();
                    sPolicys.playSequentially(alphaView(viewSplashPolicy));
                    sPolicys.start();
                }
            }
        });
        splAnimator.start();
    }

    public void showAd() {

        rootViewSplashAd.setVisibility(View.VISIBLE);
        rootViewSplash.setVisibility(View.GONE);
    }


    public ObjectAnimator alphaView(final View view) {
        // Fades from transparent to opaque over 1500 ms; the view is made visible when the
        // animation starts, so it can begin hidden in the layout.
        ObjectAnimator obj = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
        obj.setDuration(1500);
        obj.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return obj;
    }

    private void getApplicationName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // labelRes 0 means the label was given as a literal string, so nonLocalizedLabel is
            // used; any exception leaves the text unchanged.
            String name = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
            tvSplashAppName.setText(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initAdView() {
        // Inflated without a parent and then added, replacing anything already in the ad
        // container; its skip button routes to onClick.
        View adSplashView = LayoutInflater.from(this).inflate(Utility.getIdLayout(this, "layout_spl_current"), null, false);
        adSplashView.findViewById(Utility.getIdView(this, "appadx_btn_skip_ad")).setOnClickListener(this);
        rootViewSplashAd.removeAllViews();
        rootViewSplashAd.addView(adSplashView);
    }

    @Override
    public void onClick(View v) {
        try {
            // Ids are resolved by name again on each tap and compared with the tapped view's id;
            // exceptions are only logged.
            if (v.getId() == Utility.getIdView(this, "appadx_view_start")) {
                defaultSharedPreferences.edit().putBoolean(KEY_POLICY, true).apply();
                showAd();
            } else if (v.getId() == Utility.getIdView(this, "appadx_btn_skip_ad")) {
                startMain();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
