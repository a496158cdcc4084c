/*
 * Names the background zips, their download tags in the same order, and the folders they unpack
 * into under the app files dir. The root folder is kept in a static field, filled by init or on
 * first use. The readiness checks count a folder as ready once it holds any entry.
 */
package com.brinelin.imageeditlibrary.editimage.utils.download;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;

import java.io.File;

/** Where the background picture sets one, three and four come from and where they are unpacked. */
public final class BackgroundResources {
    public static final String[] urls = {"background/ByTypeOne.zip",
            "background/ByTypeThree.zip", "background/ByTypeFour.zip"};
    /** Tags of the three downloads. */
    public static final String[] fileSizes = {"bg_type_one", "bg_type_three", "bg_type_four"};
    /**
     * Shared by all callers and set from the first context that reaches init; a later init call
     * recomputes it.
     */
    private static String root;

    private BackgroundResources() {
    }

    public static void init(Context context) {
        root = context.getFilesDir() + "/background";
    }

    private static String dir(Context context, String name) {
        // A lazy fallback, so the getters also work when init was never called.
        if (root == null) {
            init(context);
        }
        // For example, the files dir followed by /background/one.
        return root + "/" + name;
    }

    public static String getTypeOneDir(Context context) {
        return dir(context, "one");
    }

    public static String getTypeThreeDir(Context context) {
        return dir(context, "three");
    }

    public static String getTypeFourDir(Context context) {
        return dir(context, "four");
    }

    public static boolean isTypeOneReady(Context context) {
        return Downloader.isDownloaded(new File(getTypeOneDir(context)));
    }

    public static boolean isTypeThreeReady(Context context) {
        return Downloader.isDownloaded(new File(getTypeThreeDir(context)));
    }

    public static boolean isTypeFourReady(Context context) {
        return Downloader.isDownloaded(new File(getTypeFourDir(context)));
    }
}
