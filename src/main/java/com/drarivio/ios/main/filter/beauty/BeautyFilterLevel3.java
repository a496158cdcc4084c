/*
 * Third beauty level: the same shader as level 1, blended at strength 0.5.
 */
package com.drarivio.ios.main.filter.beauty;

import android.content.Context;

public final class BeautyFilterLevel3 extends BeautyFilterLevel1 {
    public BeautyFilterLevel3(Context context) {
        super(context, 0.5f);
    }
}
