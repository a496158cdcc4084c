/*
 * Builds the directory paths where effect archives and stickers are unpacked, all inside an
 * OS13Camera folder. The three getters recompute their path on each call. They use the app's
 * external files directory when external storage is mounted, and the internal files directory
 * otherwise or on any exception. The static fields instead fix internal-storage paths once at
 * class load, and EffectApplier reads only the getters.
 */
package com.drarivio.ios.main.glasses.resources;

import android.os.Environment;

import com.drarivio.ios.main.ui.MyApplication;

import java.io.File;

public final class StoragePaths {
    /**
     * Root of shared external storage if mounted at class load, otherwise empty; later mounts or
     * unmounts do not change it.
     */
    public static final String externalStorageDir;

    static {
        File dir = Environment.getExternalStorageState()
                .equals( Environment.MEDIA_MOUNTED )
                ? Environment.getExternalStorageDirectory() : null;
        externalStorageDir = dir != null ? dir.toString() : "";
    }

    /**
     * Evaluated once at class load, so the application object must be reachable through
     * MyApplication.a() when this class is first used.
     */
    public static final String localEffectDir =
            MyApplication.a().getFilesDir()
                    + File.separator + "OS13Camera" + File.separator + "LocalEffect";
    public static final String onlineEffectDir =
            MyApplication.a().getFilesDir()
                    + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
    public static final String stickerDir =
            MyApplication.a().getFilesDir()
                    + File.separator + "OS13Camera" + File.separator + "Sticker";

    /**
     * Because storage state is read on every call, two calls can return different directories if
     * storage is mounted or unmounted between them.
     */
    public static String getLocalEffectPath() {
        String effectPath;
        try
        {
            if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
                try
                {
                    // Passing null to getExternalFilesDir asks for the app's top-level external
                    // files directory rather than a typed subfolder.
                    effectPath = MyApplication.a().getExternalFilesDir((String)null) + File.separator + "OS13Camera" + File.separator + "LocalEffect";
                }
                catch (Exception e)
                {
                    effectPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
                }
            }
            else {
                effectPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
            }
        }
        catch (Exception e)
        {
            // This outer catch also covers a failure in getExternalStorageState itself.
            effectPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "LocalEffect";
        }

        return effectPath;
    }

    /**
     * Same choice of base directory as getLocalEffectPath, ending in OnlineEffect; unzipFile
     * extracts into this path.
     */
    public static String getOnlineEffectPath() {
        String effectPath;
        try
        {
            if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
                try
                {
                    effectPath = MyApplication.a().getExternalFilesDir((String)null) + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
                }
                catch (Exception e)
                {
                    effectPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
                }
            }
            else {
                effectPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
            }
        }
        catch (Exception e)
        {
            effectPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "OnlineEffect";
        }

        return effectPath;
    }

    /**
     * Same choice again, ending in Sticker; on internal storage this equals stickerDir, on
     * external it differs.
     */
    public static String getStickerPath() {
        String stickerPath;
        try
        {
            if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
                try
                {
                    stickerPath = MyApplication.a().getExternalFilesDir((String)null) + File.separator + "OS13Camera" + File.separator + "Sticker";
                }
                catch (Exception e)
                {
                    stickerPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
                }
            }
            else {
                stickerPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
            }
        }
        catch (Exception e)
        {
            stickerPath = MyApplication.a().getFilesDir() + File.separator + "OS13Camera" + File.separator + "Sticker";
        }
        return stickerPath;
    }
}
