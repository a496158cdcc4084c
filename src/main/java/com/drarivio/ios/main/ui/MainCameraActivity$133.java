/*
 * Sticker dismiss listener that hides the sticker view and clears the gesture helper's current
 * selection.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.sticker.StickerView;

final class MainCameraActivity$133 implements StickerView.OnDismissListener {
    final MainCameraActivity activity;

    MainCameraActivity$133(MainCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.stickerView.setVisibility(View.GONE);
        this.activity.gestureHelper.resetSelection();
    }
}
