/*
 * Second beauty level: the same shader as level 1, blended at strength 0.35.
 */
package com.drarivio.ios.main.filter.beauty;

import android.content.Context;

public final class BeautyFilterLevel2 extends BeautyFilterLevel1 {
    public BeautyFilterLevel2(Context context) {
        super(context, 0.35f);
    }
}
