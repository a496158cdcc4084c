/*
 * Shows a dialog that presents another app from an AppUpdate: a version, three about texts, and a
 * button that opens the store page when the package isn't installed or launches the app when it
 * is. Views are bound in onCreate, which runs on the first show(), and setupUpdateApps fills them
 * right after, so the setup methods need a shown dialog. A compulsory value of 1 makes the dialog
 * non-cancelable and finishes the host activity after the button is pressed. showUpdateApp is the
 * entry point and shows nothing for a null AppUpdate.
 */
package com.melbetor.camera.ios.icamera.updateapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.melbetor.camera.ios.icamera.object.AppUpdate;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.Utility;

public class UpdateApp extends Dialog {
    /**
     * Static, so each new dialog overwrites it; button listeners read it at click time and so see
     * the latest AppUpdate.
     */
    public static AppUpdate mAppUpdateInfo;
    public Activity mActivity;
    public Button btn_update;
    public TextView txt_version, text_about1, text_about2, text_about3;
    public UpdateApp(Activity activity, AppUpdate appUpdate) {
        super(activity);
        mActivity = activity;
        mAppUpdateInfo = appUpdate;
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utility.getIdLayout(mActivity, "app_update_dialog_layout"));

        btn_update = (Button) findViewById(Utility.getIdView(mActivity, "btn_update"));
        txt_version = (TextView) findViewById(Utility.getIdView(mActivity, "txt_version"));
        text_about1 = (TextView) findViewById(Utility.getIdView(mActivity, "txt_about1"));
        text_about2 = (TextView) findViewById(Utility.getIdView(mActivity, "txt_about2"));
        text_about3 = (TextView) findViewById(Utility.getIdView(mActivity, "txt_about3"));
        // Must run after the findViewById calls above, because it writes into those views.
        setupUpdateApps();
    }

    /**
     * hàm ẩn Dialog
     */
    public void mDismissDialog() {
        // Same guard as the rating dialog: skip when the host activity is destroyed (API 17 and
        // up) or finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity.isDestroyed()) {
                return;
            }
        } else if (mActivity.isFinishing()) {
            return;
        }
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * hàm thiết lập view cho Dialog
     */
    public void setupView() {
        txt_version.setText(mAppUpdateInfo.getVersion());
        text_about1.setText(mAppUpdateInfo.getAbout1());
        text_about2.setText(mAppUpdateInfo.getAbout2());
        text_about3.setText(mAppUpdateInfo.getAbout3());
        // Only the value 1 blocks back press and outside taps; any other value leaves the dialog
        // closable.
        if (mAppUpdateInfo.getCompulsory() == 1) {
            this.setCancelable(false);
        } else {
            this.setCancelable(true);
        }
    }

    /**
     * hàm hiện Dialog khi setupUpdateApps
     */
    public void setupUpdateApps() {
        try {
            if (mAppUpdateInfo != null) {
                // The launch intent is fetched before the install check but used only in the
                // installed branch, where it can start the app.
                final Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mAppUpdateInfo.getPkg_name());
                if (!Utility.isInstalled(mAppUpdateInfo.getPkg_name(), mActivity)) {
                    FlurryAgent.logEvent("ShowDialogUpdateApp");
                    setupView();
                    btn_update.setText("Update Now");
                    btn_update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utility.gotoMarket(mActivity, mAppUpdateInfo.getPkg_name());
                            mDismissDialog();
                            if (mAppUpdateInfo.getCompulsory() == 1) {
                                mActivity.finish();
                            }
                        }
                    });

                } else {
                    Log.e(Constant.TAG, "AppUpdate is Installed");
                    setupView();
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task, not on top of
                    // this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    btn_update.setText("Oppen Now");
                    btn_update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.startActivity(intent);
                            mDismissDialog();
                            if (mAppUpdateInfo.getCompulsory() == 1) {
                                mActivity.finish();
                            }
                        }
                    });
                }
            } else {
                Log.e(Constant.TAG, "AppUpdate is Null");
            }

        } catch (Exception e) {
            // A failure here is only printed; the dialog stays open with whatever views were
            // already filled.
            e.printStackTrace();

        }
    }


    /**
     * hàm hiện UpdateApp
     */

    public static void showUpdateApp(Activity context, AppUpdate appUpdate) {
        UpdateApp message = new UpdateApp(context, appUpdate);
        // The dialog is always constructed, but show() and the event log happen only for a
        // non-null AppUpdate.
        if (appUpdate != null) {
            message.show();
            FlurryAgent.logEvent("Show Update App");
        }

    }


}
