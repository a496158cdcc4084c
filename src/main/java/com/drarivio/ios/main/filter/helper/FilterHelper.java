/*
 * Static helpers around FilterType for the filter strip: display names, a by-ordinal test for
 * store packs, one shared thumbnail, and the per-pack entry list built from the lookup files on
 * disk.
 */
package com.drarivio.ios.main.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarivio.ios.main.ui.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public final class FilterHelper {
    /** Entries before the first store pack: the store, Original and the 93 filters. */
    public static final int STRIP_SIZE = 95;

    private FilterHelper() {
    }

    /** The name shown under the thumbnail; a store pack is named by its pack id. */
    public static String getFilterName(FilterType type) {
        // Locale.US keeps the lower-casing independent of the device language; a constant VINTAGE
        // with no displayName, for example, shows as vintage.
        return type.displayName != null ? type.displayName : type.name().toLowerCase(Locale.US);
    }

    /** Store-pack filters are drawn from a table file, so they are set by name and type. */
    public static boolean hasParameter(FilterType type) {
        // Ordinal 94 gives false and 95 gives true; FilterFactory relies on the same bound.
        return type.ordinal() >= STRIP_SIZE;
    }

    public static boolean isAssistantFilter(FilterType type) {
        // Identical to hasParameter, so the two always agree.
        return hasParameter(type);
    }

    /** The strip's placeholder thumbnail; null when it can't be read. */
    public static Bitmap getThumbnail(Context context, FilterType type) {
        // type is not used: every entry gets the same asset, which is opened and decoded again on
        // each call.
        try (InputStream in = context.getAssets().open("filter/thumbnail.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** One entry of the pack's type for each lookup table the pack holds (files/PACK/lut). */
    public static ArrayList<FilterType> getPackFilters(String pack) {
        ArrayList<FilterType> list = new ArrayList<FilterType>();
        // list returns null when the folder is missing or unreadable, and the loop's null check
        // then yields an empty list.
        String[] files = new File(MyApplication.appContext.getFilesDir(), pack + "/lut").list();
        // Runs before the folder is checked, so a pack name whose upper-case form is no FilterType
        // constant throws IllegalArgumentException even when the folder is absent.
        FilterType type = FilterType.valueOf(pack.toUpperCase(Locale.US));
        for (int i = 0; files != null && i < files.length; i++) {
            // Adds the same constant once per file: a lut folder of 3 files gives three equal
            // entries, and the file names themselves are not kept.
            list.add(type);
        }
        return list;
    }
}
