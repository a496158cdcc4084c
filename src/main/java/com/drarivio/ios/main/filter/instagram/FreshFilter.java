/*
 * Passes "Fresh" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class FreshFilter extends XiuxiuFilter {
    public FreshFilter(Context context) {
        super(context, "Fresh");
    }
}
