/*
 * Runs look_up.glsl with one extra texture, which prepare() fills from the image file at lutPath
 * after the base setup has run.
 */
package com.drarivio.ios.main.filter.insta;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.drarivio.ios.main.filter.base.GlFragmentFilter;

public final class LookupFilter extends GlFragmentFilter {
    private String lutPath;

    public LookupFilter(Context context, String lutPath) {
        super(context, "filter/complex/insta/look_up.glsl");
        this.textureCount = 1;
        this.lutPath = lutPath;
    }

    @Override
    public final void prepare() {
        super.prepare();
        // BitmapFactory.decodeFile returns null when the file can't be read or decoded, and that
        // result goes straight to loadBitmap.
        this.textures[0].loadBitmap(BitmapFactory.decodeFile(this.lutPath));
    }
}
