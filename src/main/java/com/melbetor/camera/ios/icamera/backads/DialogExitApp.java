/*
 * Title-less exit dialog with cancel and confirm buttons and a container for a native ad. The
 * constructor inflates the layout, wires both buttons and asks AdmobController to fill rlAdsExit
 * for the given key. Cancel only closes the dialog; confirm closes it and finishes the activity
 * that created it, with mDismissDialog skipping the dismiss when that activity is already gone.
 */
package com.melbetor.camera.ios.icamera.backads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melbetor.camera.ios.icamera.admob.AdmobController;
import com.melbetor.camera.ios.icamera.util.Utility;

public class DialogExitApp extends Dialog{
    private Activity mActivity;
    private Button btnCancel, btnConfirm;

    private RelativeLayout rlAdsExit;
    public DialogExitApp(Activity activity, String param) {
        super(activity);
        this.mActivity = activity;

        // The no-title feature has to be requested before setContentView, as Android rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utility.getIdLayout(activity, "exit_dialog_layout"));

        btnCancel = (Button) findViewById(Utility.getIdView(mActivity, "btn_cancel"));
        btnConfirm = (Button) findViewById(Utility.getIdView(mActivity, "btn_confirm"));

        rlAdsExit = (RelativeLayout) findViewById(Utility.getIdView(mActivity, "rlAdsExit"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDismissDialog(activity);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDismissDialog(activity);
                // The dialog is dismissed before finish so it is closed while the activity is
                // still alive.
                activity.finish();
            }
        });

        // Runs in the constructor, so each new instance requests the native ad whether or not show
        // is ever called.
        AdmobController.showNativeExit(activity,param, rlAdsExit);

    }

    public void mDismissDialog(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions fall back to
        // isFinishing; dismissing a dialog whose activity window is gone can throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }else if (activity.isFinishing()) {
            return;
        }
        // The isShowing check makes a call on an already closed dialog do nothing.
        if (isShowing()) {
            dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // The dialog's own back key closes it directly, without the activity checks in
        // mDismissDialog and without finishing the activity.
        dismiss();
    }
}
