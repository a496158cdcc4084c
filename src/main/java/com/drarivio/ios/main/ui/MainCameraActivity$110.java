/*
 * Click listener whose onClick does nothing, so clicks on a view it is set on have no effect.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$110 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$110(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
