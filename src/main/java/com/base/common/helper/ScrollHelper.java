/*
 * Centres a list item by aiming the smooth scroll half a screen past it, then clamping the target
 * to the adapter's range.
 */
package com.base.common.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class ScrollHelper {
    /** Smoothly scrolls so that the item at position sits in the middle of the list. */
    public static void scrollToPosition(RecyclerView list, int position) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            list.smoothScrollToPosition(position);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int half = Math.max((last - first) / 2, 0);
        // With items 10 to 20 visible, half is 5; position 18 lies past the middle 15, so the
        // scroll aims at 23 and 18 lands near the middle.
        int target = position > (first + last) / 2 ? position + half : position - half;
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        // With no adapter or no items, count - 1 is -1 and the outer max turns the target into 0.
        list.smoothScrollToPosition(Math.max(0, Math.min(target, count - 1)));
    }
}
