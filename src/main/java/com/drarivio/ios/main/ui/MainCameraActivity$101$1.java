/*
 * Show listener that recolours the dialog's positive button and gives it a click handler that
 * dismisses the dialog.
 */
package com.drarivio.ios.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

final class MainCameraActivity$101$1 implements DialogInterface.OnShowListener {
    final MainCameraActivity$101 owner;
    final AlertDialog dialog;

    MainCameraActivity$101$1(MainCameraActivity$101 owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // getButton(-1) asks for BUTTON_POSITIVE, which exists only once the dialog is shown.
        Button positiveButton = this.dialog.getButton(-1);
        positiveButton.setTextColor(-542411);
        positiveButton.setOnClickListener(new MainCameraActivity$101$1$1(this));
    }
}
