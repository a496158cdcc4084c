/*
 * Adds nothing to ViewPager except the two constructors; the one taking an AttributeSet is what
 * inflation from an XML layout calls.
 */
package com.image.singleselector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ViewPager that the camera screen's panels are laid out in. */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
