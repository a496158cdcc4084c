/*
 * Changes only touch interception. With doubleTapEnabled false it behaves like a plain
 * RecyclerView; with it true, onInterceptTouchEvent always returns false, so the child page
 * receives the whole gesture.
 */
package com.image.singleselector.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The viewer's pager. While doubleTapEnabled is set (a page is zoomed in) it leaves touches to the
 * page, so dragging moves the picture instead of turning the page.
 */
public class SpeedRecyclerView extends RecyclerView {
    public boolean doubleTapEnabled;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !doubleTapEnabled && super.onInterceptTouchEvent(event);
    }
}
