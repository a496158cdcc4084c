/*
 * Runs on the host: it sets the selector back to its first item, attaches it to recyclerView, and
 * then dismisses loadingDialog if it is showing.
 */
package com.image.singleselector;

final class ShowProductImageActivity$26 implements Runnable {
    final ShowProductImageActivity host;

    ShowProductImageActivity$26(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void run() {
        host.imageSelector.currentIndex = 0;
        host.imageSelector.attachTo(host.recyclerView);

        // A failed dismiss is ignored so the recycler view is still made fully opaque afterwards.
        try {
            if (host.loadingDialog != null && host.loadingDialog.isShowing()) {
                host.loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        host.recyclerView.setAlpha(1.0f);
    }
}
