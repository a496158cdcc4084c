/*
 * Show listener for the captured dialog that recolors its positive button and makes a tap on that
 * button only dismiss the dialog.
 */
package com.drarivio.ios.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class MainCameraActivity$129 implements DialogInterface.OnShowListener {
    final MainCameraActivity activity;

    final AlertDialog dialog;

    MainCameraActivity$129(MainCameraActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onShow(DialogInterface dialog) {
        // -1 is DialogInterface.BUTTON_POSITIVE. The button exists only once the dialog is shown,
        // so the lookup has to happen in onShow.
        Button button = this.dialog.getButton(-1);
        button.setTextColor(-542411);
        // Replacing the button's listener bypasses the dialog's own click handling, so the dialog
        // is dismissed explicitly.
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainCameraActivity$129.this.dialog.dismiss();
            }
        });
    }
}
