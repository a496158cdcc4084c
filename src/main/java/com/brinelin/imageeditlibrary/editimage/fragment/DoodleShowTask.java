/*
 * Finishes opening the doodle tool after DoodleFragment.onShow posts it: the DoodleView gets the
 * editor's commit and compare buttons and the main bitmap, then the main image and hint are hidden
 * and the option panel is shown.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.view.View;

final class DoodleShowTask implements Runnable {
    final DoodleFragment fragment;

    DoodleShowTask(DoodleFragment doodleFragment) {
        this.fragment = doodleFragment;
    }

    @Override
    public final void run() {
        // Without an editor or bitmap, nothing changes and the main image stays in view.
        if (fragment.editor == null || fragment.editor.mainBitmap == null) {
            return;
        }
        fragment.doodleView.setVisibility(View.VISIBLE);
        fragment.doodleView.setBtnCommit(fragment.editor.commitButton);
        fragment.doodleView.setBtnCompare(fragment.editor.compareButton);
        fragment.doodleView.bindImage(fragment.editor.mainBitmap, fragment.editor.mainImage);
        fragment.editor.mainImage.setVisibility(View.GONE);
        fragment.editor.hintLayout.setVisibility(View.GONE);
        fragment.optionPanel.setVisibility(View.VISIBLE);
    }
}
