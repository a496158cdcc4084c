/*
 * Wraps PagerSnapHelper so that a horizontal list snaps one item per page; attachTo both attaches
 * the helper and scrolls to currentIndex.
 */
package com.image.singleselector.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontal RecyclerView page one item at a time. currentIndex is the page shown; attachTo
 * scrolls the list to it. The screen's scroll listener sets it from the page the list settles on.
 */
public final class ImageSelector extends PagerSnapHelper {
    public int currentIndex;

    public void attachTo(final RecyclerView recyclerView) {
        // attachToRecyclerView throws if the list already has some other fling listener; this
        // check lets attachTo run again on the same list.
        if (recyclerView.getOnFlingListener() == null) {
            attachToRecyclerView(recyclerView);
        }
        // A smooth scroll ends in an idle state, which the screen's scroll listeners wait for.
        if (currentIndex != 0) {
            recyclerView.smoothScrollToPosition(currentIndex);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }
}
