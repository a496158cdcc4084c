/*
 * When the host's install flag for the target app is true, the click calls host.shareToApp with
 * that app's package name, and otherwise it shows a not-installed toast. Repeat clicks within 500
 * ms are dropped.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;

final class ShowProductImageActivity$9 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$9(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            if (host.hasWhatsapp) {
                host.shareToApp("com.whatsapp");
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
