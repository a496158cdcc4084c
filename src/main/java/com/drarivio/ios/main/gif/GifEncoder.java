/*
 * Encodes a sequence of Bitmaps into an animated GIF file. The calls must run in order:
 * setFirstFrame, then setOutputPath (which writes the header and that first frame), then addFrame
 * for each further frame, then finish to write the trailer and close the file. Each frame is
 * scaled to the first frame's size, reduced to a 256-entry palette and written as an LZW stream.
 * bits and bitCount carry the partial byte between writeCode calls within one frame.
 */
package com.drarivio.ios.main.gif;

import android.graphics.Bitmap;

import com.drarivio.ios.main.quantize.ColorQuantizer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an endlessly looping GIF89a: the first frame fixes the screen size, each frame gets its
 * own 256-colour table from ColorQuantizer and LZW-compressed pixels, 250 ms apart (4 frames a
 * second, as the video review samples them).
 */
public class GifEncoder {
    private static final int DELAY_CENTISECONDS = 25;
    /**
     * Held until setOutputPath writes it; width and height come from it and fix the size of every
     * later frame.
     */
    private Bitmap firstFrame;
    private OutputStream out;
    private int width;
    private int height;
    /**
     * LZW output of the current frame; writePixels re-creates it per frame and splits it into
     * sub-blocks at its end.
     */
    private ByteArrayOutputStream packed;
    /**
     * Pending bits not yet forming a full byte, lowest first; bitCount says how many are valid, 0
     * to 7 between codes.
     */
    private int bits;
    private int bitCount;

    public void setFirstFrame(Bitmap frame) {
        firstFrame = frame;
        width = frame.getWidth();
        height = frame.getHeight();
    }

    /** Opens the file, writes the header and the first frame. */
    public void setOutputPath(String path) throws IOException {
        // width and height must already be set by setFirstFrame, because the screen descriptor is
        // written right away.
        out = new BufferedOutputStream(new FileOutputStream(path));
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        // No global colour table; each frame carries its own.
        out.write(0);
        // Background colour index and pixel aspect ratio, both 0.
        out.write(0);
        out.write(0);
        // Netscape application extension: loop forever.
        out.write(new byte[]{0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // A sub-block of 3 bytes holds id 1 and loop count 0 (little-endian, 0 meaning forever),
        // followed by the block terminator.
        out.write(new byte[]{3, 1, 0, 0, 0});
        addFrame(firstFrame);
    }

    public void addFrame(Bitmap frame) throws IOException {
        int[] argb = new int[width * height];
        // Only a frame of a different size is rescaled, with filtering; a frame that matches is
        // read directly.
        Bitmap sized = frame.getWidth() == width && frame.getHeight() == height
                ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        sized.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] rgb = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            // Alpha is dropped: each pixel keeps only its red, green and blue bytes, so 0xFF336699
            // becomes 0x33, 0x66, 0x99.
            rgb[i * 3] = (byte) (argb[i] >> 16);
            rgb[i * 3 + 1] = (byte) (argb[i] >> 8);
            rgb[i * 3 + 2] = (byte) argb[i];
        }
        // A new quantizer for every frame, which is what gives each frame its own palette.
        ColorQuantizer quantizer = new ColorQuantizer(rgb, rgb.length);
        byte[] colorTable = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // Each pixel is replaced by the palette index that searchIndex picks for its colour;
            // the cast keeps indices up to 255 in one byte.
            indexed[i] = (byte) quantizer.searchIndex(
                    (argb[i] >> 16) & 0xff, (argb[i] >> 8) & 0xff, argb[i] & 0xff);
        }
        // Graphic control extension: no disposal, the frame delay, no transparency.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        writeShort(DELAY_CENTISECONDS);
        // Transparent colour index 0, unused because the flags are 0, then the block terminator.
        out.write(new byte[]{0, 0});
        // Image descriptor with a local colour table of 2^8 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // Packed field: bit 7 turns on a local colour table, and the low three bits, 7, give
        // 2^(7+1) = 256 entries, so the decoder reads 768 palette bytes next.
        out.write(0x87);
        out.write(colorTable);
        writePixels(indexed);
    }

    /**
     * Writes the trailer byte and closes the stream; no frame can be added afterwards.
     */
    public void finish() throws IOException {
        out.write(0x3b);
        out.close();
    }

    /**
     * GIF stores 16-bit fields low byte first: 300 is written as 0x2C, 0x01.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** LZW with 8-bit roots, codes of 9 to 12 bits, cut into data sub-blocks of up to 255 bytes. */
    private void writePixels(byte[] indexed) throws IOException {
        // With 8-bit roots, codes 0 to 255 are pixels, 256 clears the table and 257 ends the data,
        // so new entries start at 258.
        final int clear = 256;
        final int end = 257;
        packed = new ByteArrayOutputStream();
        bits = 0;
        bitCount = 0;
        HashMap<Integer, Integer> table = new HashMap<>();
        int next = 258;
        int codeSize = 9;
        writeCode(clear, codeSize);
        // Needs at least one pixel. The table maps (prefix code << 8 | next pixel) to the code of
        // that longer string.
        int prefix = indexed[0] & 0xff;
        for (int i = 1; i < indexed.length; i++) {
            int pixel = indexed[i] & 0xff;
            Integer found = table.get((prefix << 8) | pixel);
            if (found != null) {
                prefix = found;
                continue;
            }
            // The longest known string ends here, so its code goes out and a new entry for that
            // string plus this pixel is added.
            writeCode(prefix, codeSize);
            if (next < 4096) {
                table.put((prefix << 8) | pixel, next++);
                // The decoder adds its entry one code later, so it widens when next passes 2^n.
                if (next > (1 << codeSize) && codeSize < 12) {
                    // For example, assigning entry 512 makes next 513, which is greater than 2^9,
                    // so the following code is written with 10 bits.
                    codeSize++;
                }
            } else {
                // The table is full at 4096 entries: a clear code, still 12 bits wide, tells the
                // decoder to go back to 9-bit codes and entry 258.
                writeCode(clear, codeSize);
                table.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = pixel;
        }
        writeCode(prefix, codeSize);
        // Reading the last prefix makes the decoder add its one pending entry; if that brings it
        // to 2^codeSize it reads the end code one bit wider, and the encoder widens to match.
        if (next == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(end, codeSize);
        // Flushes the final partial byte; its unused high bits are zero.
        if (bitCount > 0) {
            packed.write(bits & 0xff);
        }
        // LZW minimum code size 8, matching the 9-bit starting width.
        out.write(8);
        byte[] data = packed.toByteArray();
        // Data sub-blocks hold at most 255 bytes each, so 600 bytes go out as 255, 255 and 90,
        // each preceded by its length.
        for (int offset = 0; offset < data.length; offset += 255) {
            int size = Math.min(255, data.length - offset);
            out.write(size);
            out.write(data, offset, size);
        }
        // A zero-length block ends the image data.
        out.write(0);
    }

    private void writeCode(int code, int codeSize) {
        // Places the code above the pending bits and emits whole bytes from the bottom: a 9-bit
        // code 256 written into an empty buffer outputs 0x00 and leaves one bit set. At most 7 +
        // 12 bits are ever pending, so an int is enough.
        bits |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            packed.write(bits & 0xff);
            bits >>>= 8;
            bitCount -= 8;
        }
    }
}
