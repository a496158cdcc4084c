/*
 * Builds art filters from the sorted overlay pictures of one downloaded folder, each stacked over
 * a base picture in a LayerDrawable. Thumbnails get the overlay drawn straight into the mutable
 * copy that BaseFilterAdapter passes. A tap hands the callback a layer over the editor's main
 * bitmap, or null for the original.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;
import com.brinelin.imageeditlibrary.editimage.utils.download.FilterResourceHelper;

import java.io.File;
import java.util.Arrays;

/** Art filters: a downloaded overlay picture laid over the image (a two-layer drawable). */
public class ArtFilterAdapter extends BaseFilterAdapter {
    private final File[] overlays;

    public ArtFilterAdapter(Context context, Bitmap thumbBitmap, FilterCallback callback) {
        super(context, thumbBitmap, callback);
        File[] files = new File(getOverlayDir(context)).listFiles();
        overlays = files == null ? new File[0] : files;
        Arrays.sort(overlays);
    }

    protected String getOverlayDir(Context context) {
        return FilterResourceHelper.getArtDir(context);
    }

    /** The tile's thumbnail with overlay position laid over it. */
    protected LayerDrawable getLayer(int position) {
        return getLayer(position, thumbBitmap);
    }

    /** The editor's photo with overlay position laid over it, which a tap applies. */
    protected LayerDrawable getPhotoLayer(int position) {
        // context must be the EditorActivity; this cast throws for any other context.
        return getLayer(position, ((com.brinelin.imageeditlibrary.editimage.EditorActivity) context).mainBitmap);
    }

    /**
     * position must be at least 1, since it indexes overlays at position - 1; the overlay is
     * decoded from disk on every call.
     */
    private LayerDrawable getLayer(int position, Bitmap picture) {
        Drawable image = new BitmapDrawable(context.getResources(), picture);
        Drawable overlay = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(overlays[position - 1].getPath()));
        return new LayerDrawable(new Drawable[]{image, overlay});
    }

    @Override
    protected String getName(int position) {
        if (position == 0) {
            return "Original";
        }
        String name = overlays[position - 1].getName();
        // Drops the extension: rain.png gives rain.
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    @Override
    protected Bitmap filterThumb(Bitmap thumb, int position) {
        LayerDrawable layer = getLayer(position);
        // Both layers are stretched to the thumbnail's size and drawn into thumb itself, which
        // works because the copy is mutable.
        layer.setBounds(0, 0, thumb.getWidth(), thumb.getHeight());
        layer.draw(new Canvas(thumb));
        return thumb;
    }

    @Override
    protected void onFilterClick(int position, String name) {
        // Position 0 sends a null layer, standing for the original photo.
        callback.applyLayerFilter(position == 0 ? null : getPhotoLayer(position), position, name);
    }

    @Override
    public int getItemCount() {
        return overlays.length + 1;
    }
}
