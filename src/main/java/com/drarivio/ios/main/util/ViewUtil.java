/*
 * One static helper that starts an animation resource on a view.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/** View helpers of the review screens. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** Plays the animation resource on the view. */
    public static void startAnimation(View view, Context context, int animRes) {
        // A new Animation is loaded on each call; an id that names no animation makes
        // AnimationUtils throw.
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
