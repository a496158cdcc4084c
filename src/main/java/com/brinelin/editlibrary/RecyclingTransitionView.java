/*
 * Indeterminate ProgressBar whose start, stop and reset only toggle visibility; the platform
 * animates it on its own while shown.
 */
package com.brinelin.editlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Spinner that shows while a store pack downloads. */
public class RecyclingTransitionView extends ProgressBar {
    public RecyclingTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        // GONE also frees the space it took in the layout.
        setVisibility(GONE);
    }

    public void reset() {
        stopLoading();
    }
}
