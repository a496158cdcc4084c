/*
 * Both touch hooks return false. The pager never intercepts, so touches reach the tool views on
 * its pages, and it never pages by swipe; only setCurrentItem changes the page.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The editor's tool strip (bottom_gallery). Its page is the open tool's, set with setCurrentItem
 * when the tool opens, so it takes no swipes.
 */
public class ToolViewPager extends ViewPager {
    public ToolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
