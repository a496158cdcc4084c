/*
 * Cancel handler of the camera permission dialog; it holds the activity it closes.
 */
package com.drarivio.ios.main.util;

import android.app.Activity;
import android.content.DialogInterface;

/** The Cancel button of the camera permission dialog: without the camera the screen closes. */
public final class PermissionCancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public PermissionCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish keeps the dialog's window from outliving the finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
