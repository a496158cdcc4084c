/*
 * Closes the adapter's loading dialog when one is set, clears FilterShopActivity's static
 * isDialogShowing flag and shows a toast; the stored position and context are only used for the
 * toast.
 */
package com.brinelin.imageeditlibrary.editimage.filterstore.adapter;

import android.content.Context;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;

/**
 * "Watch a video to unlock" in the locked-filter dialog. No video ad service runs here, so no
 * video plays, nothing is unlocked and the dialog closes with a notice.
 */
final class FilterVideoAdClickListener implements View.OnClickListener {
    private final FilterStoreAdapter adapter;
    private final int position;
    private final Context context;

    FilterVideoAdClickListener(FilterStoreAdapter adapter, int position, Context context) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadingDialog != null) {
            adapter.loadingDialog.dismiss();
        }
        // The flag is static and shared with FilterShopActivity; it is cleared even when no dialog
        // was set.
        FilterShopActivity.isDialogShowing = false;
        ToastUtil.make(context, "No video available").show();
    }
}
