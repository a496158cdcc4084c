/*
 * Passes "Urban" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class UrbanFilter extends XiuxiuFilter {
    public UrbanFilter(Context context) {
        super(context, "Urban");
    }
}
