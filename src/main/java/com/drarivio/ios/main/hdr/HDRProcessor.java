/*
 * Merges an odd-length list of equally sized bitmaps into one tone-mapped photo in three
 * row-by-row passes: relativeExposures measures each frame against the middle frame, a second pass
 * averages the log luminance of the merged radiance, and a third recomputes the radiance, applies
 * the Reinhard curve and writes each row back. A 256-entry table turns 8-bit values into linear
 * light, and one shared rows buffer is refilled by readRow in every pass.
 */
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
    /**
     * Used both ways: the table decodes v/255 raised to 2.2, and the output encodes with 1/2.2.
     */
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
        // Both checks throw before any bitmap or the list is changed, so the caller still holds
        // the whole bracket; e.g. 2 or 4 frames fail here.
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
        double[] lut = new double[256];
        for (int v = 0; v < 256; v++) {
            lut[v] = Math.pow(v / 255.0, GAMMA);
        }
        // Rows are read one at a time, so memory stays a few rows whatever the photo size.
        int[][] rows = new int[n][width];
        // Exposures must be known before any radiance is formed, since radiance divides by them.
        double[] exposure = relativeExposures(bitmaps, rows, lut);
        double[] rgb = new double[3];

        double logSum = 0;
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, rows, y);
            for (int x = 0; x < width; x++) {
                // The 1.0E-4 keeps a black pixel out of log(0); the mean of these logs,
                // exponentiated, is the log-average luminance.
                logSum += Math.log(1.0E-4 + luminance(radiance(rows, x, exposure, lut, rgb)));
            }
        }
        // e.g. a log-average of 0.36 gives scale 0.5, so that scene grey lands at 0.18; width is
        // made a double before multiplying, so large photos can't overflow int.
        double scale = KEY / Math.exp(logSum / ((double) width * height));

        // Writing into the base frame when it can be changed saves a full-size copy; an immutable
        // one is first copied to ARGB_8888.
        Bitmap result = base.isMutable() ? base : base.copy(Bitmap.Config.ARGB_8888, true);
        int[] out = new int[width];
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, rows, y);
            for (int x = 0; x < width; x++) {
                double l = luminance(radiance(rows, x, exposure, lut, rgb));
                double scaled = l * scale;
                // Reinhard's scaled/(1 + scaled) becomes a factor on all three channels, which
                // keeps the hue; e.g. scaled 1 gives displayed luminance 0.5. A zero-luminance
                // pixel stays black.
                double ratio = l > 0 ? scaled / (1.0 + scaled) / l : 0;
                int pixel = 0xff000000;
                for (int c = 0; c < 3; c++) {
                    // min clamps channels the factor pushes past white before gamma encoding; red
                    // lands in bits 16 to 23, green 8 to 15, blue 0 to 7, under opaque alpha.
                    double v = Math.pow(Math.min(1.0, rgb[c] * ratio), 1.0 / GAMMA);
                    pixel |= ((int) Math.round(v * 255.0)) << (16 - 8 * c);
                }
                out[x] = pixel;
            }
            // The base row was read before this write, so every frame is still the original.
            result.setPixels(out, 0, width, 0, y, width, 1);
        }
        // The list now holds only the merged bitmap, which may be the very object that was the
        // middle frame.
        bitmaps.clear();
        bitmaps.add(result);
    }

    private static void readRow(List<Bitmap> bitmaps, int[][] rows, int y) {
        for (int i = 0; i < rows.length; i++) {
            bitmaps.get(i).getPixels(rows[i], 0, rows[i].length, 0, y, rows[i].length, 1);
        }
    }

    /** Fills rgb with pixel x's linear radiance: each frame's value over its exposure, hat-weighted. */
    private static double[] radiance(int[][] rows, int x, double[] exposure, double[] lut, double[] rgb) {
        for (int c = 0; c < 3; c++) {
            int shift = 16 - 8 * c;
            double sum = 0;
            double weights = 0;
            for (int i = 0; i < rows.length; i++) {
                int z = (rows[i][x] >> shift) & 0xff;
                // Hat weight: 1 at 0 and at 255, peaking at 128 for values 127 and 128, so
                // mid-tones count most and the weights never sum to 0; e.g. z 200 weighs 56.
                double w = z <= 127 ? z + 1 : 256 - z;
                // Dividing by exposure brings each frame to the base's scale: a frame twice as
                // bright has exposure 2, so its linear value is halved.
                sum += w * lut[z] / exposure[i];
                weights += w;
            }
            rgb[c] = sum / weights;
        }
        return rgb;
    }

    private static double luminance(double[] rgb) {
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /**
     * Each frame's exposure relative to the base: the ratio of linear green over the pixels that
     * are neither clipped nor near black in both; 1 when they share no such pixel.
     */
    private static double[] relativeExposures(List<Bitmap> bitmaps, int[][] rows, double[] lut) {
        int n = rows.length;
        double[] frameSums = new double[n];
        double[] baseSums = new double[n];
        // Sizes were already checked equal, so frame 0's height holds for every frame.
        int height = bitmaps.get(0).getHeight();
        for (int y = 0; y < height; y++) {
            readRow(bitmaps, rows, y);
            int[] base = rows[n / 2];
            for (int i = 0; i < n; i++) {
                for (int x = 0; x < base.length; x++) {
                    // Only green is compared, each frame against the middle one; a pixel counts
                    // only when both values lie from 17 to 239, dropping clipped and near-black
                    // ones.
                    int a = (rows[i][x] >> 8) & 0xff;
                    int b = (base[x] >> 8) & 0xff;
                    if (a > 16 && a < 240 && b > 16 && b < 240) {
                        frameSums[i] += lut[a];
                        baseSums[i] += lut[b];
                    }
                }
            }
        }
        double[] exposure = new double[n];
        for (int i = 0; i < n; i++) {
            // The middle frame is compared with itself, so its exposure is always 1; e.g. a darker
            // frame whose matched linear sum is half the base's gets 0.5.
            exposure[i] = frameSums[i] > 0 && baseSums[i] > 0 ? frameSums[i] / baseSums[i] : 1.0;
        }
        return exposure;
    }
}
