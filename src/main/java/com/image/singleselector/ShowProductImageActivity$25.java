package com.image.singleselector;

final class ShowProductImageActivity$25 implements Runnable {
    final ShowProductImageActivity host;

    ShowProductImageActivity$25(ShowProductImageActivity host) {
        this.host = host;
    }

    /**
     * Resets the slideshow to the first image and reattaches it before revealing the image view.
     */
    @Override public final void run() {
        host.slideHelper.index = 0;
        host.slideHelper.attachTo(host.imageView);

        // The dialog may already be gone or its window detached, so any dismiss failure is
        // ignored.
        try {
            if (host.progressDialog != null && host.progressDialog.isShowing()) {
                host.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        host.imageView.setAlpha(1.0f);
    }
}
