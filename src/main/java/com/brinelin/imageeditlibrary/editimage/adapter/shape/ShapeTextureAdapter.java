/*
 * Same list and tap handling as ShapeFrameAdapter, including the call into
 * ShapeFragment.applyOptimization, but read from the texture directory; only getDir differs.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.shape;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.ShapeFragment;
import com.brinelin.imageeditlibrary.editimage.resource.download.ShapeDownloadConfig;

/** Downloaded texture pictures; position 0 is "no texture". */
public class ShapeTextureAdapter extends ShapeFrameAdapter {
    public ShapeTextureAdapter(ShapeFragment fragment) {
        super(fragment);
    }

    @Override
    protected String getDir(Context context) {
        return ShapeDownloadConfig.getTextureDir(context);
    }
}
