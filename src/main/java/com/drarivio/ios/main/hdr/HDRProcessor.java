package com.drarivio.ios.main.hdr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Merges an exposure bracket (frames ordered darkest first, the base exposure in the middle) into
 * one radiance image and tone maps it back to 8 bits.
 */
public final class HDRProcessor {
    public enum TonemappingAlgorithm {
        TONEMAPALGORITHM_REINHARD
    }

    /** Reinhard's key value: the grey that the log-average scene luminance is mapped to. */
    private static final double KEY = 0.18;
    private static final double GAMMA = 2.2;

    public HDRProcessor(Context context) {
    }

    /**
     * Replaces the list's contents with one merged bitmap, written into the middle (base) frame.
     * Each frame's exposure relative to the base is measured from the pixels that are well exposed
     * in both, each pixel's radiance is the hat-weighted mean of the frames' linearised values
     * divided by their exposure, and the radiance is tone mapped with the chosen operator.
     */
    public void processHDR(List<Bitmap> bitmaps, TonemappingAlgorithm algorithm) throws HDRProcessorException {
        int n = bitmaps.size();
        if (n == 0 || n % 2 == 0) {
            throw new HDRProcessorException(HDRProcessorException.INVALID_N_IMAGES);
        }
        Bitmap base = bitmaps.get(n / 2);
        int width = base.getWidth();
        int height = base.getHeight();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                throw new HDRProcessorException(HDRProcessorException.UNEQUAL_SIZES);
            }
        }
        int size = width * height;
        int[][] frames = new int[n][size];
        for (int i = 0; i < n; i++) {
            bitmaps.get(i).getPixels(frames[i], 0, width, 0, 0, width, height);
        }
        double[] lut = new double[256];
        for (int v = 0; v < 256; v++) {
            lut[v] = Math.pow(v / 255.0, GAMMA);
        }
        double[] exposure = new double[n];
        for (int i = 0; i < n; i++) {
            exposure[i] = relativeExposure(frames[i], frames[n / 2], lut);
        }

        float[] radiance = new float[size * 3];
        double logSum = 0;
        for (int p = 0; p < size; p++) {
            for (int c = 0; c < 3; c++) {
                int shift = 16 - 8 * c;
                double sum = 0;
                double weights = 0;
                for (int i = 0; i < n; i++) {
                    int z = (frames[i][p] >> shift) & 0xff;
                    double w = z <= 127 ? z + 1 : 256 - z;
                    sum += w * lut[z] / exposure[i];
                    weights += w;
                }
                radiance[p * 3 + c] = (float) (sum / weights);
            }
            logSum += Math.log(1.0E-4 + luminance(radiance, p));
        }

        double scale = KEY / Math.exp(logSum / size);
        int[] out = new int[size];
        for (int p = 0; p < size; p++) {
            double l = luminance(radiance, p);
            double scaled = l * scale;
            double ratio = l > 0 ? scaled / (1.0 + scaled) / l : 0;
            int pixel = 0xff000000;
            for (int c = 0; c < 3; c++) {
                double v = Math.pow(Math.min(1.0, radiance[p * 3 + c] * ratio), 1.0 / GAMMA);
                pixel |= ((int) Math.round(v * 255.0)) << (16 - 8 * c);
            }
            out[p] = pixel;
        }

        Bitmap result = base.isMutable() ? base : base.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(out, 0, width, 0, 0, width, height);
        bitmaps.clear();
        bitmaps.add(result);
    }

    private static double luminance(float[] rgb, int p) {
        return 0.2126 * rgb[p * 3] + 0.7152 * rgb[p * 3 + 1] + 0.0722 * rgb[p * 3 + 2];
    }

    /**
     * The ratio of linear brightness between a frame and the base over the pixels that are neither
     * clipped nor near black in either; 1 when they share no such pixel.
     */
    private static double relativeExposure(int[] frame, int[] base, double[] lut) {
        double frameSum = 0;
        double baseSum = 0;
        for (int p = 0; p < frame.length; p++) {
            int a = green(frame[p]);
            int b = green(base[p]);
            if (a > 16 && a < 240 && b > 16 && b < 240) {
                frameSum += lut[a];
                baseSum += lut[b];
            }
        }
        return frameSum > 0 && baseSum > 0 ? frameSum / baseSum : 1.0;
    }

    private static int green(int pixel) {
        return (pixel >> 8) & 0xff;
    }
}
