/*
 * Item 0 is the unfiltered original and items 1..n map to files[0..n-1], so the list has one more
 * item than there are files. Each thumbnail and each tap decodes its lookup-table image from disk
 * again through loadTable; nothing is cached. Subclasses provide the names, the files and the
 * receiver of a chosen table.
 */
package com.brinelin.imageeditlibrary.editimage.filterstore.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.common.easylut.LutFilter;
import com.base.common.easylut.LutTable;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.builtin.BaseFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fliter.FilterCallback;

/**
 * A downloaded pack of colour lookup tables: its names (the first is the original) and files
 * come from the subclass; a tap loads the table and passes it on through applyFilter.
 */
public abstract class FilterGroup extends BaseFilterAdapter {
    private final String[] names;
    private final String[] files;

    public FilterGroup(Context context, Bitmap bitmap, FilterCallback callback) {
        // The abstract getters are called from this constructor before any subclass constructor
        // body runs, so their overrides see no subclass fields set.
        super(context, bitmap, callback);
        names = getFilterNames(context.getResources());
        files = getFilterFiles(context);
    }

    public abstract String[] getFilterNames(Resources resources);

    public abstract String[] getFilterFiles(Context context);

    public abstract void applyFilter(LutTable table, int index, String name);

    private LutTable loadTable(int position) {
        // Shifts by one for the original at position 0: position 3 decodes files[2]. decodeFile
        // returns null for a missing or unreadable file.
        return new LutTable(BitmapFactory.decodeFile(files[position - 1]));
    }

    @Override
    protected String getName(int position) {
        // Names may be fewer than items; a position past the last name is labelled by its number,
        // so position 7 with 5 names becomes "7".
        return position < names.length ? names[position] : String.valueOf(position);
    }

    @Override
    protected Bitmap filterThumb(Bitmap thumb, int position) {
        return new LutFilter(loadTable(position)).apply(thumb);
    }

    @Override
    protected void onFilterClick(int position, String name) {
        // Position 0 sends a null table, so the original needs no file.
        applyFilter(position == 0 ? null : loadTable(position), position, name);
    }

    @Override
    public int getItemCount() {
        return files.length + 1;
    }
}
