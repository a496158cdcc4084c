/*
 * Fifth beauty level: the same shader as level 1, blended at strength 0.8.
 */
package com.drarivio.ios.main.filter.beauty;

import android.content.Context;

public final class BeautyFilterLevel5 extends BeautyFilterLevel1 {
    public BeautyFilterLevel5(Context context) {
        super(context, 0.8f);
    }
}
