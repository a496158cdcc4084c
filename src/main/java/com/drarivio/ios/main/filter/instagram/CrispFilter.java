/*
 * Passes "Crisp" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class CrispFilter extends XiuxiuFilter {
    public CrispFilter(Context context) {
        super(context, "Crisp");
    }
}
