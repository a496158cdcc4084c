/*
 * Reuses the download adapter for a fixed list of eight effects. It overrides the key, the zip and
 * picture addresses and the row count, so its rows come from names instead of the lists set by
 * setData.
 */
package com.drarivio.ios.main.glasses;

import android.content.Context;

/**
 * Lists the online effects 50109_12 on (row i is names[i], kept under the preference key of
 * that name). Their zips and pictures are at effect.server (a setting, this machine's
 * http://127.0.0.1:8089 by default) as effects/NAME.zip and effects/NAME.png.
 */
public class CameraParamHelper extends CameraStateHelper {
    /**
     * The constructor fills it with 50109_12 to 50109_19.
     */
    public final String[] names = new String[8];

    public CameraParamHelper(Context context) {
        super(context);
        for (int i = 0; i < names.length; i++) {
            names[i] = "50109_" + (i + 12);
        }
    }

    @Override
    String key(int position) {
        return names[position];
    }

    @Override
    String zipUrl(int position) {
        // A plain address built on each call, e.g. position 0 gives server() followed by
        // 50109_12.zip; it skips the decryption the parent applies.
        return server() + names[position] + ".zip";
    }

    @Override
    String thumbUrl(int position) {
        return server() + names[position] + ".png";
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static String server() {
        // Read on each call, so a change to the effect.server property affects the next bind or
        // download.
        return System.getProperty("effect.server", "http://127.0.0.1:8089") + "/effects/";
    }
}
