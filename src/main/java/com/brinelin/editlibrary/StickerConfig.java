/*
 * Maps a sticker pack index to its download address and names the folder the packs go to; it only
 * builds strings and touches no files.
 */
package com.brinelin.editlibrary;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.Downloader;

/**
 * Sticker packs of the sticker store. Index 0 is the built-in stamp set; packs 1 to 6 download
 * from the resource server as <name>.zip holding a folder <name> of pictures.
 */
public final class StickerConfig {
    public static final String[] STICKER_FILE_NAMES = {"stamp", "emojis", "face", "glass", "heart", "shines", "stars"};

    private StickerConfig() {
    }

    public static String getStickerUrl(int index) {
        // Index 0 builds an address too; an index outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        return Downloader.serverUrl("sticker/" + STICKER_FILE_NAMES[index] + ".zip");
    }

    /** Folder that the packs unpack into: <files>/Scamera/Sticker. */
    public static String getStickerDir(Context context) {
        return context.getFilesDir() + "/Scamera/Sticker";
    }
}
