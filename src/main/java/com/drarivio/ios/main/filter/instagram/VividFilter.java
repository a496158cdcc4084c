/*
 * Passes "Vivid" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class VividFilter extends XiuxiuFilter {
    public VividFilter(Context context) {
        super(context, "Vivid");
    }
}
