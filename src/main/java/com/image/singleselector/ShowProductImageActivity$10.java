/*
 * Click handler that, when hasLinkedin is set, calls shareToApp with the package named in the call
 * and otherwise shows a not-installed toast. It acts at most once per 500 ms window, shared with
 * the activity's other handlers through lastTime.
 */
package com.image.singleselector;

import android.view.View;

import com.base.common.toast.ToastUtil;

final class ShowProductImageActivity$10 implements View.OnClickListener {
    final ShowProductImageActivity outer;

    ShowProductImageActivity$10(ShowProductImageActivity activity) {
        this.outer = activity;
    }

    @Override
    public final void onClick(View v) {
        // The test is strictly greater, so a click exactly 500 ms after the last accepted one is
        // still ignored.
        if(System.currentTimeMillis() - this.outer.lastTime > 500) {
            if(this.outer.hasLinkedin) {
                this.outer.shareToApp("com.linkedin.android");
            } else {
                try {
                    ToastUtil.makeToast(this.outer, "You have not installed this app").show();
                } catch (Exception e) {
                }
            }

            this.outer.lastTime = System.currentTimeMillis();
        }

    }
}
