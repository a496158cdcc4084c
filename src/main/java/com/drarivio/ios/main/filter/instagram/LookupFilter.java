/*
 * Loads several lookup-table images from two assets into the extra textures of GlFragmentFilter.
 * The constructor parses the index into byte lengths and sets textureCount. prepare then lets the
 * parent create the textures and fills them by slicing the data asset at running offsets.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.drarivio.ios.main.filter.base.GlFragmentFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A shader with lookup tables from assets. The .dat asset holds the table images (PNG) one after
 * another; the .idx asset gives the byte length of each, one a line. Image i goes to textures[i].
 */
public class LookupFilter extends GlFragmentFilter {
    private final int[] lengths;
    private final String dataPath;

    public LookupFilter(Context context, String shaderPath, String indexPath, String dataPath) {
        super(context, shaderPath);
        String[] lines = readAsset(context, indexPath).trim().split("\\s+");
        // A blank index splits to a single empty string, so it yields zero tables instead of a
        // parse failure; any non-numeric entry throws NumberFormatException.
        this.lengths = new int[lines[0].isEmpty() ? 0 : lines.length];
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = Integer.parseInt(lines[i]);
        }
        // Set here, before prepare, because the parent creates exactly textureCount textures in
        // prepare.
        this.textureCount = lengths.length;
        this.dataPath = dataPath;
    }

    @Override
    public void prepare() {
        super.prepare();
        byte[] data = readBytes();
        int offset = 0;
        // Stops at the first image that would run past the data. For example, lengths 1000 and
        // 2000 with 2500 bytes load image 0 from bytes 0 to 999 and never call loadBitmap on
        // textures[1].
        for (int i = 0; i < lengths.length && offset + lengths[i] <= data.length; offset += lengths[i++]) {
            textures[i].loadBitmap(BitmapFactory.decodeByteArray(data, offset, lengths[i]));
        }
    }

    private byte[] readBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(dataPath)) {
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
        } catch (IOException e) {
        }
        // A read failure is swallowed, so the result is whatever was read so far, possibly
        // nothing, and prepare loads only the images that fit in it.
        return out.toByteArray();
    }
}
