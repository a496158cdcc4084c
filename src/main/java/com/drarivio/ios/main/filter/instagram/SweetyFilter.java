/*
 * Passes "Sweety" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class SweetyFilter extends XiuxiuFilter {
    public SweetyFilter(Context context) {
        super(context, "Sweety");
    }
}
