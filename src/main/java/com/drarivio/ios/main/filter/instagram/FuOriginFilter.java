/*
 * Passes "FUOrigin" to XiuxiuFilter, whose lowercasing turns it into "fuorigin" file names.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public final class FuOriginFilter extends XiuxiuFilter {
    public FuOriginFilter(Context context) {
        super(context, "FUOrigin");
    }
}
