/*
 * Passes "Valencia" to XiuxiuFilter, which derives the shader and lookup-data paths.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class ValenciaFilter extends XiuxiuFilter {
    public ValenciaFilter(Context context) {
        super(context, "Valencia");
    }
}
