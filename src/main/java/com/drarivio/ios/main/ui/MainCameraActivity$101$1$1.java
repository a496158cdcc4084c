/*
 * Click listener for the first-use dialog's positive button; it only dismisses the dialog held by
 * the show listener.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$101$1$1 implements View.OnClickListener {
    final MainCameraActivity$101$1 owner;

    MainCameraActivity$101$1$1(MainCameraActivity$101$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
