/*
 * Encodes two 40x30 frames with GifEncoder, then decodes the file with javax.imageio to check the
 * header, frame count, size and colours. NATIVE graphics mode gives Bitmap real pixel storage, so
 * setPixel values reach the encoder.
 */
package com.drarivio.ios.main.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifEncoderTest {
    /**
     * Columns 0 to 19 take left and columns 20 to 39 take right, so (3,5) reads left and (35,25)
     * reads right.
     */
    private static Bitmap frame(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        return bitmap;
    }

    /** Frames the encoder writes decode back, with their size, count and colours. */
    @Test
    public void writesFramesThatDecode() throws Exception {
        File gif = File.createTempFile("clip", ".gif");
        GifEncoder encoder = new GifEncoder();
        // The first frame is given before the output path, then one more frame is added and
        // finish() closes the file. The first frame becomes image 0.
        encoder.setFirstFrame(frame(Color.RED, Color.BLUE));
        encoder.setOutputPath(gif.getPath());
        encoder.addFrame(frame(Color.GREEN, Color.WHITE));
        encoder.finish();

        // ISO-8859-1 maps each byte to one char, so the six header bytes compare as text.
        assertTrue(new String(Files.readAllBytes(gif.toPath()), "ISO-8859-1").startsWith("GIF89a"));
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // Passing true makes the reader scan the whole file to count images.
            assertEquals(2, reader.getNumImages(true));
            BufferedImage second = reader.read(1);
            assertEquals(40, second.getWidth());
            assertEquals(30, second.getHeight());
            assertNear(0x00ff00, second.getRGB(3, 5));
            assertNear(0xffffff, second.getRGB(35, 25));
            assertNear(0xff0000, reader.read(0).getRGB(0, 0));
        }
    }

    /**
     * Compares blue, green and red (shifts 0, 8, 16) and ignores alpha, allowing a gap under 24
     * per channel for palette quantizing. For 0x00ff00 against 0x05f010 the gaps are 5, 15 and 16,
     * so it passes.
     */
    private static void assertNear(int rgb, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int diff = Math.abs(((rgb >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(Integer.toHexString(actual), diff < 24);
        }
    }
}
