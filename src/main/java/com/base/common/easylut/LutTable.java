/*
 * Turns a LUT image into a flat colour array: the constructor derives the cube side from the pixel
 * count, rejects images that do not fit, then copies each tile into the array in blue, green, red
 * order.
 */
package com.base.common.easylut;

import android.graphics.Bitmap;

/**
 * A colour lookup table read from a LUT image: a cube of side n laid out as n square tiles of
 * n x n pixels, blue choosing the tile (row by row), red the column and green the row inside it
 * (512 x 512 holds 64 tiles of 64, 256 x 16 holds 16 tiles of 16).
 */
public class LutTable {
    public final int size;
    /** Output colours, indexed (b * size + g) * size + r. */
    final int[] colors;

    public LutTable(Bitmap lutImage) {
        int width = lutImage.getWidth();
        int height = lutImage.getHeight();
        // The side is the cube root of the pixel count: 512 x 512 = 262144 gives 64.
        size = (int) Math.round(Math.cbrt((double) width * height));
        if (size < 2 || (long) size * size * size != (long) width * height || width % size != 0) {
            throw new IllegalArgumentException("Not a LUT image: " + width + "x" + height);
        }
        int tilesPerRow = width / size;
        int[] pixels = new int[width * height];
        lutImage.getPixels(pixels, 0, width, 0, 0, width, height);
        colors = new int[size * size * size];
        for (int b = 0; b < size; b++) {
            // Tile b sits at column b mod tilesPerRow and row b / tilesPerRow: with 8 tiles per
            // row, b = 10 starts at x 128, y 64.
            int tileX = (b % tilesPerRow) * size;
            int tileY = (b / tilesPerRow) * size;
            for (int g = 0; g < size; g++) {
                for (int r = 0; r < size; r++) {
                    colors[(b * size + g) * size + r] = pixels[(tileY + g) * width + tileX + r];
                }
            }
        }
    }
}
