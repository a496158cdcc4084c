package com.base.common.easylut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LutFilterTest {
    /** A 16-cube strip LUT (256 x 16); invert flips every channel. */
    private static Bitmap lutImage(boolean invert) {
        Bitmap lut = Bitmap.createBitmap(256, 16, Bitmap.Config.ARGB_8888);
        for (int b = 0; b < 16; b++) {
            for (int g = 0; g < 16; g++) {
                for (int r = 0; r < 16; r++) {
                    int rv = r * 17, gv = g * 17, bv = b * 17;
                    lut.setPixel(b * 16 + r, g, invert
                            ? Color.rgb(255 - rv, 255 - gv, 255 - bv) : Color.rgb(rv, gv, bv));
                }
            }
        }
        return lut;
    }

    @Test
    public void appliesTableToEveryPixelKeepingAlpha() {
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.argb(255, 10, 128, 250));
        photo.setPixel(1, 0, Color.argb(128, 200, 100, 0));

        Bitmap same = new LutFilter(new LutTable(lutImage(false))).apply(photo);
        assertEquals(Color.argb(255, 10, 128, 250), same.getPixel(0, 0));

        Bitmap inverted = new LutFilter(new LutTable(lutImage(true))).apply(photo);
        assertEquals(Color.argb(255, 245, 127, 5), inverted.getPixel(0, 0));
        assertEquals(128, Color.alpha(inverted.getPixel(1, 0)));
        assertEquals(55, Color.red(inverted.getPixel(1, 0)), 2);
        // The source is left as it was.
        assertEquals(Color.argb(255, 10, 128, 250), photo.getPixel(0, 0));
    }

    @Test
    public void rejectsImageThatIsNotALut() {
        try {
            new LutTable(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
