/*
 * Plugs the halo overlay directory into ArtFilterAdapter's item handling and routes a tap to the
 * callback's layer preview.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;
import com.brinelin.imageeditlibrary.editimage.utils.download.FilterResourceHelper;

/** Halo filters: downloaded light-leak overlays laid over the image. */
public class HaloFilterAdapter extends ArtFilterAdapter {
    public HaloFilterAdapter(Context context, Bitmap thumbBitmap, FilterCallback callback) {
        super(context, thumbBitmap, callback);
    }

    @Override
    protected String getOverlayDir(Context context) {
        return FilterResourceHelper.getHaloDir(context);
    }

    @Override
    protected void onFilterClick(int position, String name) {
        // Position 0 passes a null layer, so getPhotoLayer is never asked for item 0; every other
        // position passes its layer along with the position and name.
        callback.previewLayerFilter(position == 0 ? null : getPhotoLayer(position), position, name);
    }
}
