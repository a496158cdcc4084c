/*
 * Sets host.adShown to true and primeRemoveAdBannerLayout visibility to 8 whenever the view is
 * clicked, without a debounce.
 */
package com.image.singleselector;

import android.view.View;

final class ShowProductImageActivity$33 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$33(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.adShown = true;
        host.primeRemoveAdBannerLayout.setVisibility(8);
    }
}
