/*
 * Fourth beauty level: the same shader as level 1, blended at strength 0.65.
 */
package com.drarivio.ios.main.filter.beauty;

import android.content.Context;

public final class BeautyFilterLevel4 extends BeautyFilterLevel1 {
    public BeautyFilterLevel4(Context context) {
        super(context, 0.65f);
    }
}
