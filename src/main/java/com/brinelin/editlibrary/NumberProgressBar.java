/*
 * ProgressBar built with the platform horizontal style so it draws as a bar, with its maximum
 * fixed at 100.
 */
package com.brinelin.editlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal progress bar of a download, 0 to 100. */
public class NumberProgressBar extends ProgressBar {
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
        setMax(100);
    }
}
