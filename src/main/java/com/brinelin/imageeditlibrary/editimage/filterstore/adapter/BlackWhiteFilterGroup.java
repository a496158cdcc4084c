/*
 * Supplies FilterGroup with this pack's names and file paths, which FilterGroup reads once in its
 * constructor, and receives each tapped table to show as a preview through the callback.
 */
package com.brinelin.imageeditlibrary.editimage.filterstore.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.base.common.easylut.LutFilter;
import com.base.common.easylut.LutTable;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;

/**
 * Filter group for the "blackwhite" pack. Names come from R.array.blackwhite_filters and files from the "blackwhite"
 * listing in the app files directory.
 */
public final class BlackWhiteFilterGroup extends FilterGroup {


    /**
     * FilterGroup's constructor calls getFilterNames and getFilterFiles before this body finishes,
     * so those overrides must work from their arguments alone and not from fields of this class.
     */
    public BlackWhiteFilterGroup(Context context, Bitmap bitmap, FilterCallback callback) {
        super(context, bitmap, callback);
    }

    @Override
    public String[] getFilterNames(Resources resources) {
        return resources.getStringArray(R.array.blackwhite_filters);
    }

    @Override
    public String[] getFilterFiles(Context context) {
        return FilterShop.listFilterFiles(context.getFilesDir().getAbsolutePath(), "blackwhite");
    }

    /**
     * Forwards the chosen table, index and name to the callback; does nothing when the callback is
     * null.
     */
    @Override
    public void applyFilter(LutTable table, int index, String name) {
        if (callback != null) {
            // For position 0 FilterGroup passes a null table, which is wrapped as it is.
            callback.previewLutFilter(new LutFilter(table), index, name);
        }
    }
}
