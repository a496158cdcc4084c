/*
 * Defines the fruit filters as a fixed array of ImageFilter chains indexed by adapter position, so
 * names, thumbnails and taps all read the same entry. Entry 0 has no steps and never runs on a
 * thumbnail, since BaseFilterAdapter filters only positions above 0.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;
import com.filter.photofilters.imageprocessors.ImageFilter;
import com.filter.photofilters.imageprocessors.NativeImageProcessor;

/** Fruit filters: chains of pixel steps from the photofilters processor. */
public class FruitFilterAdapter extends BaseFilterAdapter {
    private final ImageFilter[] filters = {
            new ImageFilter("Original"),
            new ImageFilter("Orange").add(NativeImageProcessor.colorOverlay(40, 1f, 0.5f, 0f)),
            new ImageFilter("Lime").add(NativeImageProcessor.colorOverlay(30, 0.3f, 1f, 0f)).add(NativeImageProcessor.saturation(1.3f)),
            new ImageFilter("Berry").add(NativeImageProcessor.colorOverlay(40, 0.6f, 0f, 0.8f)).add(NativeImageProcessor.contrast(1.2f)),
            new ImageFilter("Lemon").add(NativeImageProcessor.colorOverlay(35, 1f, 1f, 0f)).add(NativeImageProcessor.brightness(10)),
            new ImageFilter("Cherry").add(NativeImageProcessor.colorOverlay(45, 1f, 0f, 0.2f)).add(NativeImageProcessor.saturation(1.2f)),
            new ImageFilter("Plum").add(NativeImageProcessor.saturation(0.6f)).add(NativeImageProcessor.colorOverlay(30, 0.5f, 0.2f, 0.6f)),
    };

    public FruitFilterAdapter(Context context, Bitmap thumbBitmap, FilterCallback callback) {
        super(context, thumbBitmap, callback);
    }

    @Override
    protected String getName(int position) {
        return filters[position].name;
    }

    @Override
    protected Bitmap filterThumb(Bitmap thumb, int position) {
        // Runs the chain on the background thread over the copy that BaseFilterAdapter made, never
        // over the shared thumbnail.
        return filters[position].process(thumb);
    }

    @Override
    protected void onFilterClick(int position, String name) {
        // The callback receives the ImageFilter object with its position and name, rather than a
        // filtered picture.
        callback.applyProcessorFilter(filters[position], position, name);
    }

    @Override
    public int getItemCount() {
        // Adding an entry to filters adds a tile; no other count needs changing.
        return filters.length;
    }
}
