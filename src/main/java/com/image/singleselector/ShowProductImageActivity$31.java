/*
 * Marks host.adShown true and sets primeBannerLayout visibility to 8 on every click, with no
 * debounce.
 */
package com.image.singleselector;

import android.view.View;

final class ShowProductImageActivity$31 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$31(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.adShown = true;
        host.primeBannerLayout.setVisibility(8);
    }
}
