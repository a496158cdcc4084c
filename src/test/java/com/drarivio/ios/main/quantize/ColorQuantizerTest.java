/*
 * Trains the colour quantizer on 3000 pixels that cycle through three distinct colours. For each
 * colour it asks searchIndex for a slot and reads that slot's three bytes from the table
 * quantize() returned. The summed per-channel distance must stay under 24, so the slot numbering
 * and the returned table must describe the same palette.
 */
package com.drarivio.ios.main.quantize;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColorQuantizerTest {
    @Test
    public void paletteSearchFindsTheNearestLearnedColour() {
        int[][] colours = {{250, 10, 10}, {10, 10, 250}, {20, 200, 30}};
        // Packed RGB, three bytes per pixel, so the length handed to the constructor is the byte
        // count 9000, not the pixel count.
        byte[] rgb = new byte[3 * 3000];
        for (int i = 0; i < 3000; i++) {
            int[] c = colours[i % 3];
            rgb[i * 3] = (byte) c[0];
            rgb[i * 3 + 1] = (byte) c[1];
            rgb[i * 3 + 2] = (byte) c[2];
        }
        ColorQuantizer quantizer = new ColorQuantizer(rgb, rgb.length);
        byte[] table = quantizer.quantize();
        for (int[] c : colours) {
            int slot = quantizer.searchIndex(c[0], c[1], c[2]);
            int distance = 0;
            for (int k = 0; k < 3; k++) {
                // The mask undoes Java's signed bytes: 250 is stored as -6 and reads back as 250.
                distance += Math.abs((table[slot * 3 + k] & 0xff) - c[k]);
            }
            assertTrue("slot " + slot + " is " + distance + " away", distance < 24);
        }
    }
}
