/*
 * Shows the camera settings screen. onCreate asks iCamera2Controller for a full-screen ad and a
 * banner, then reads the front-camera and collage flags from the launching intent. After a 200 ms
 * delay it adds a SettingsFragment, carrying those flags, to content_frame under the tag
 * PREFERENCE_FRAGMENT and puts it on the back stack. The toolbar back button and the system back
 * key follow one rule. With a single back-stack entry the activity finishes with the bottom_out
 * animation; otherwise the top entry is popped and the title text is reset.
 */
package com.drarivio.ios.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarivio.ios.main.util.ActivityGuard;
import com.melbetor.camera.ios.icamera.R;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;

public class CameraSettingsActivity extends AppCompatActivity {

    private ImageButton backButton;

    ActivityGuard settingsHelper;
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iCamera2Controller.showFullAds(this, "full_setting" , "");
        setContentView(R.layout.activity_camera_settings);
        iCamera2Controller.showBanner(this, "banner", "view_banner");

        this.settingsHelper = new ActivityGuard(this);

        Intent intent = getIntent();

        // getBooleanExtra returns false when the caller did not supply the flag.
        final Boolean isFront = intent.getBooleanExtra("isCameraFacingFront", false);
        final Boolean isCollage = intent.getBooleanExtra("isCollageMode", false);

        final Bundle args = new Bundle();
        args.putBoolean("isCameraFacingFront", isFront);
        args.putBoolean("isCollageMode", isCollage);

        // The fragment is added from a delayed post on the decor view, not directly in onCreate,
        // 200 ms after creation.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looking up the tag first stops a second copy being added if an instance is
                    // already attached.
                    if (getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT") != null) {
                        return;
                    }
                    SettingsFragment fragment = new SettingsFragment();
                    fragment.setArguments(args);
                    // commitAllowingStateLoss lets the commit go through even if state was already
                    // saved. Any IllegalStateException from the transaction is caught, and no
                    // fragment is added in that case.
                    getFragmentManager().beginTransaction().add(R.id.content_frame, fragment, "PREFERENCE_FRAGMENT").addToBackStack(null).commitAllowingStateLoss();
                } catch (IllegalStateException exp) {
                    return;
                }
            }
        }, 200);

        this.titleView = (TextView) findViewById(R.id.txt_mt_setting);
        this.backButton = (ImageButton) findViewById(R.id.async);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One entry means only the settings fragment is stacked, so leaving closes the
                // screen. Deeper entries are sub-screens, popped one at a time, and the title goes
                // back to its top-level string.
                if (CameraSettingsActivity.this.getFragmentManager().getBackStackEntryCount() == 1) {
                    CameraSettingsActivity.this.finish();
                    CameraSettingsActivity.this.overridePendingTransition(0, R.anim.bottom_out);
                } else {
                    CameraSettingsActivity.this.getFragmentManager().popBackStack();
                    CameraSettingsActivity.this.titleView.setText(CameraSettingsActivity.this.getResources().getString(2131492959));
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Uses the same rule as the back button so that both paths leave the screen in the same
        // way.
        if (this.getFragmentManager().getBackStackEntryCount() == 1) {
            this.finish();
            CameraSettingsActivity.this.overridePendingTransition(0, R.anim.bottom_out);
        } else {
            this.getFragmentManager().popBackStack();
            this.titleView.setText(getResources().getString(2131492959));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 800 ms after the window gains focus, its background drawable is removed, leaving the
        // content views to paint the whole screen.
        if (hasFocus) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraSettingsActivity.this.getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }

}
