/*
 * Finishes a vignette edit. It takes the vignette view's origin bitmap and makes it the activity's
 * image; when there is none, it puts the main bitmap back and shows an error toast. The fragment
 * is reset afterwards.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;

import com.base.common.toast.ToastUtil;

public final class VignetteApplyRunnable implements Runnable {
    final VignetteFragment fragment;

    public VignetteApplyRunnable(VignetteFragment vignetteFragment) {
        fragment = vignetteFragment;
    }

    @Override
    public final void run() {

        final Bitmap finalBitmap = fragment.vignetteView.getOriginBitmap();
        // resetState runs in both branches after setBitmap, so the fragment leaves vignette mode
        // with the image already chosen.
        if (finalBitmap == null) {
            fragment.editorActivity.setBitmap(fragment.editorActivity.mainBitmap);
            fragment.resetState();
            if (fragment.getActivity() != null) {
                try {
                    ToastUtil.make(fragment.getActivity(), "Edit error").show();
                } catch (Exception e) {
                }
            }
        } else {
            fragment.editorActivity.setBitmap(finalBitmap);
            fragment.resetState();
        }
    }
}
