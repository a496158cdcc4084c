/*
 * Passes "Inkwell" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class InkwellFilter extends XiuxiuFilter {
    public InkwellFilter(Context context) {
        super(context, "Inkwell");
    }
}
