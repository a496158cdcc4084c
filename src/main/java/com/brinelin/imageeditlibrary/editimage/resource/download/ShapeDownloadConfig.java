/*
 * Pairs each shape zip path with a download tag by index, and gives the unpack folders under the
 * app's files dir. A folder counts as downloaded once it holds any entry.
 */
package com.brinelin.imageeditlibrary.editimage.resource.download;

import android.content.Context;

import java.io.File;

/** Where the shape frames and textures come from and where they are unpacked. */
public final class ShapeDownloadConfig {
    /**
     * Relative paths, which Downloader resolves against the server setting.
     */
    public static final String[] SHAPE_URLS = {"shape/ShapeFrame.zip", "shape/ShapeTexture.zip"};
    public static final String[] SHAPE_KEYS = {"shape_frame", "shape_texture"};

    private ShapeDownloadConfig() {
    }

    public static String getFrameDir(Context context) {
        return context.getFilesDir() + "/shape/frame";
    }

    public static String getTextureDir(Context context) {
        return context.getFilesDir() + "/shape/texture";
    }

    public static boolean isFrameDownloaded(Context context) {
        return Downloader.isDownloaded(new File(getFrameDir(context)));
    }

    public static boolean isTextureDownloaded(Context context) {
        return Downloader.isDownloaded(new File(getTextureDir(context)));
    }
}
