/*
 * Pairs the art and halo filter zip paths with their download tags by index, and gives the folders
 * they unpack into under the app files dir. A folder counts as downloaded once it holds any entry;
 * a missing folder counts as not downloaded.
 */
package com.brinelin.imageeditlibrary.editimage.utils.download;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;

import java.io.File;

/** Where the art and halo overlay filters come from and where they are unpacked. */
public final class FilterResourceHelper {
    public static final String[] RESOURCE_URLS = {"filter/ArtFilters.zip", "filter/HaloFilters.zip"};
    public static final String[] RESOURCE_NAMES = {"art_filters", "halo_filters"};

    private FilterResourceHelper() {
    }

    public static String getArtDir(Context context) {
        return context.getFilesDir() + "/filter/art";
    }

    public static String getHaloDir(Context context) {
        return context.getFilesDir() + "/filter/halo";
    }

    public static boolean isArtDownloaded(Context context) {
        return Downloader.isDownloaded(new File(getArtDir(context)));
    }

    public static boolean isHaloDownloaded(Context context) {
        return Downloader.isDownloaded(new File(getHaloDir(context)));
    }
}
