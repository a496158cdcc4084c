// Stand-in for the photofilters library's filter (not served by a registry): a named chain of
// pixel steps run in Java over a mutable copy of the bitmap.
package com.filter.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ImageFilter {
    public final String name;
    private final List<PhotoFilter> steps = new ArrayList<>();

    public ImageFilter(String name) {
        this.name = name;
    }

    public ImageFilter add(PhotoFilter step) {
        steps.add(step);
        return this;
    }

    public Bitmap process(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap out = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (PhotoFilter step : steps) {
            step.apply(pixels, w, h);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
