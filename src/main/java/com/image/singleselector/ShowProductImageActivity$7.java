/*
 * Debounced through host.lastTime, this listener passes a fixed package name to host.shareToApp
 * when the host's install flag for that app is set. Otherwise it shows a not-installed toast, and
 * any failure showing that toast is swallowed.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;

final class ShowProductImageActivity$7 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$7(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            if (host.hasInstagram) {
                host.shareToApp("com.instagram.android");
            } else {
                try {
                    ToastUtil.makeText(host, "You have not installed this app").show();
                } catch (Exception ignored) {
                }
            }
            host.lastTime = System.currentTimeMillis();
        }
    }
}
