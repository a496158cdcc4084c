/*
 * Lists vintage filters whose labels come from R.array.vintage_filters and whose thumbnails are
 * drawn by PhotoProcessing.filterPhoto, with the list position used directly as the filter type; a
 * tap reports position and name through onFilterSelected.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;

/** Vintage filters: PhotoProcessing types by position. */
public class VintageFilterAdapter extends BaseFilterAdapter {
    /**
     * Read once in the constructor; an entry's index is also its PhotoProcessing type number.
     */
    private final String[] names;

    public VintageFilterAdapter(Context context, Bitmap thumbBitmap, FilterCallback callback) {
        super(context, thumbBitmap, callback);
        names = context.getResources().getStringArray(R.array.vintage_filters);
    }

    @Override
    protected String getName(int position) {
        return names[position];
    }

    @Override
    protected Bitmap filterThumb(Bitmap thumb, int position) {
        // filterPhoto writes into thumb itself when it is mutable, otherwise into a copy.
        return PhotoProcessing.filterPhoto(thumb, position);
    }

    @Override
    protected void onFilterClick(int position, String name) {
        callback.onFilterSelected(position, name);
    }

    @Override
    public int getItemCount() {
        // Shows only positions that have both a name and a filter type: with 12 names and
        // FILTER_COUNT 9, positions 0 to 8 appear.
        return Math.min(names.length, PhotoProcessing.FILTER_COUNT);
    }
}
