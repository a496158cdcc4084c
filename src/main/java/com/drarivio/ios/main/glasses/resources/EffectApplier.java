/*
 * Unpacks effect zip archives onto disk. Bundled assets go to the local effect directory, and a
 * downloaded zip file goes to the online effect directory. Each source is opened twice:
 * ZipUtil.readEntries builds an entry map, then ZipUtil.extract unpacks using that map.
 * EffectModel's lists choose which assets are copied. StoragePaths supplies the target directory
 * on each call. Errors are swallowed, so the caller is never told when an item stays unextracted.
 */
package com.drarivio.ios.main.glasses.resources;

import android.content.Context;

import com.drarivio.ios.main.glasses.archive.ZipUtil;
import com.drarivio.ios.main.glasses.config.ResourceConfig;
import com.drarivio.ios.main.glasses.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public final class EffectApplier {
    private static final ResourceConfig config = new ResourceConfig();

    /**
     * Wipes the local effect directory first, so every call re-extracts all bundled archives.
     * The start thread and the first run's PreloadTask both call it; one waits for the other, so
     * neither wipes folders the other is writing.
     */
    public static synchronized void copyAssets( Context context ) {

        deleteRecursive(StoragePaths.getLocalEffectPath());

        for( EffectModel.EffectItem effect : EffectModel.effects ) {
            // A negative type marks an item with no archive; in the shown lists only the beauty
            // entry none (type -1) is skipped.
            if( effect.type >= 0 ) {
                copyAsset( context, effect.zipPath, effect.resourceName );
            }
        }

        for( EffectModel.BeautyItem beauty : EffectModel.beautyEffects ) {
            if( beauty.type >= 0 ) {
                copyAsset( context, beauty.zipPath, beauty.resourceName );
            }
        }
    }

    /**
     * Returns early when something named out already exists in the local effect directory.
     * Otherwise it extracts the whole archive into that directory, and the archive's entries
     * decide the resulting names.
     */
    private static void copyAsset( Context context, String in,
                                   String out )
    {
        InputStream input;

        try
        {
            // An absent asset ends the copy here, before any directory is created.
            input = context.getAssets().open( in );
        }
        catch ( IOException e )
        {
            return;
        }

        if( fileExists(StoragePaths.getLocalEffectPath() + "/" + out) ) {
            return;
        }

        ensureDirectory(StoragePaths.getLocalEffectPath());

        // First pass reads the archive's entry list, second pass extracts it
        Map<String,ArrayList<ZipUtil.Entry>> entries = null;
        try
        {
            entries = ZipUtil.readEntries( input );
        }
        catch ( IOException ignored )
        {
        }
        finally
        {
            IoUtils.close(input);
        }

        if( entries != null ) {
            try
            {
                // The first pass read the stream through, so extraction needs a freshly opened
                // one.
                input = context.getAssets().open( in );
            }
            catch ( IOException e )
            {
                return;
            }
            try
            {
                if( input == null ) {
                    return;
                }

                ZipUtil.extract( input,
                        new File( StoragePaths.getLocalEffectPath() ), entries );
            }
            catch ( IOException ignored )
            {
            }
            finally
            {
                IoUtils.close(input);
            }
        }
    }

    /**
     * Extracts the zip at inPath into the online effect directory in the same two passes. It makes
     * no existence check and returns quietly on any open or read failure.
     */
    public static void unzipFile( String inPath )
    {
        FileInputStream input;

        try
        {
            input = new FileInputStream( inPath );
        }
        catch ( IOException e )
        {
            return;
        }

        ensureDirectory(StoragePaths.getOnlineEffectPath());

        Map<String,ArrayList<ZipUtil.Entry>> entries;
        try
        {
            entries = ZipUtil.readEntries( input );
        }
        catch ( IOException e )
        {
            return;
        }
        finally
        {
            IoUtils.close(input);
        }

        try
        {
            input = new FileInputStream( inPath );
        }
        catch ( IOException e )
        {
            return;
        }

        try
        {
            ZipUtil.extract( input, new File( StoragePaths.getOnlineEffectPath() ),
                    entries );
        }
        catch ( IOException e )
        {
            return;
        }
        finally
        {
            IoUtils.close(input);
        }
    }

    private static boolean fileExists( String fileName )
    {
        return new File(fileName).exists();
    }

    /**
     * Returns true only if a directory stands at the path afterwards; a plain file there gives
     * false and is left alone.
     */
    private static boolean ensureDirectory( String dirName )
    {
        File dir = new File( dirName );

        if( dir.exists() ) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * Deletes contents depth first, because File.delete fails on a non-empty directory, then the
     * directory itself. A missing path or a plain file is ignored, and any exception silently
     * stops the walk.
     */
    public static void deleteRecursive(String path) {
        try {
            File fileDir = new File(path);

            if(fileDir.exists() && fileDir.isDirectory()) {
                File[] fileList = fileDir.listFiles();

                if (fileList.length > 0) for (File file : fileList) {
                    if (file != null && file.exists() && file.isFile()) {
                        file.delete();
                    } else if (file != null && file.exists() && file.isDirectory()) {
                        deleteRecursive(file.getAbsolutePath());
                    }
                }
                fileDir.delete();
            }
        } catch(Exception e) {
        }
    }
}
