/*
 * Builds the list of save sizes offered for an image: the path overload reads only the image
 * header and EXIF rotation, then the size overload adds the original size and two sizes scaled
 * from it.
 */
package com.base.common.rate;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.base.common.save.Resolution;

import java.util.ArrayList;

/** The three save sizes offered for an image: Original, Middle (1080) and Normal (720). */
public final class ResolutionHelper {

    /** Null when the file can't be read as an image. */
    public static ArrayList<Resolution> getResolutions(Resources resources, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is used; an unreadable file leaves
        // outWidth at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int degree = AppConfig.getImageDegree(path);
        // Sizes are given for the upright picture: a 4000 x 3000 file tagged 90 is treated as 3000
        // x 4000.
        if (degree == 90 || degree == 270) {
            return getResolutions(resources, options.outHeight, options.outWidth);
        }
        return getResolutions(resources, options.outWidth, options.outHeight);
    }

    public static ArrayList<Resolution> getResolutions(Resources resources, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        ArrayList<Resolution> list = new ArrayList<>();
        list.add(new Resolution("Original", Math.max(width, height), width, height));
        list.add(scaled("Middle", 1080, width, height));
        list.add(scaled("Normal", 720, width, height));
        return list;
    }

    /** Same scaling as the editor's save: size becomes the long side, the other follows the ratio. */
    private static Resolution scaled(String name, int size, int width, int height) {
        float ratio = width * 1.0f / height;
        if (ratio < 1.0f) {
            // Portrait 3000 x 4000 (ratio 0.75) gives Middle 810 x 1080 and Normal 540 x 720; a
            // 640 x 480 source is scaled up to Middle 1080 x 810.
            return new Resolution(name, size, Math.round(size * ratio), size);
        }
        // A square image skips the division and gets size x size.
        return new Resolution(name, size, size, ratio == 1.0f ? size : Math.round(size / ratio));
    }
}
