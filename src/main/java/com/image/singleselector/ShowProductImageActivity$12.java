/*
 * Scroll listener that acts once the list comes to rest. It dismisses the loading dialog, restores
 * the list's opacity and derives the current page index from the visible positions. It then
 * refreshes the favorite, beauty and edit icons for that page. This undoes the loading dialog and
 * alpha 0 that the delete handler in ShowProductImageActivity$15 sets before moving back a page.
 */
package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

final class ShowProductImageActivity$12 extends RecyclerView.OnScrollListener {
    final ShowProductImageActivity outer;

    ShowProductImageActivity$12(ShowProductImageActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling states are ignored.
        if(newState == 0) {
            try {
                if(this.outer.loadingDialog != null && this.outer.loadingDialog.isShowing()) {
                    this.outer.loadingDialog.dismiss();
                }
            }
            catch (Exception e) {
            }

            if(this.outer.recyclerView != null) {
                this.outer.recyclerView.setAlpha(1);
            }

            // Work out which page the list settled on
            int currentFirstVisibleItem = this.outer.layoutManager.findFirstVisibleItemPosition();
            int currentLastVisibleItem = this.outer.layoutManager.findLastVisibleItemPosition();
            // Both positions at 0 give index 0, while first 0 and last 1 give index 1, not 0.
            if(currentFirstVisibleItem == 0 && currentLastVisibleItem == 0) {
                this.outer.imageSelector.currentIndex = 0;
            }
            else if(currentFirstVisibleItem == 0 && currentLastVisibleItem == 1) {
                this.outer.imageSelector.currentIndex = 1;
            }
            else if(currentFirstVisibleItem == currentLastVisibleItem) {
                this.outer.imageSelector.currentIndex = currentLastVisibleItem;
            }
            else {
                // Otherwise the item after the first visible one is taken: first 3 and last 5 give
                // 4, and first 2 and last 3 give 3.
                this.outer.imageSelector.currentIndex = currentFirstVisibleItem + 1;
            }

            // The icons are refreshed after currentIndex is set, so they match the page the list
            // settled on.
            this.outer.refreshFavoriteIcon();
            this.outer.refreshBeautyIcon();
            this.outer.refreshEditIcon();
        }

    }
}
