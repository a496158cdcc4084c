/*
 * Merges exposure brackets with HDRProcessor and checks both the tonemapped result and the
 * rejection codes. Frames are 2x1 grey bitmaps: one shadow pixel and one highlight pixel. On
 * success processHDR writes into the middle bitmap and leaves only that one in the list. On bad
 * input it throws HDRProcessorException with a code, which codeOf extracts.
 */
package com.drarivio.ios.main.hdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HDRProcessorTest {
    /** A 2x1 scene: a shadow pixel and a highlight pixel, at one exposure. */
    private static Bitmap frame(int shadow, int highlight) {
        // Grey pixels have equal channels, so reading green alone stands for the whole colour.
        Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.rgb(shadow, shadow, shadow));
        b.setPixel(1, 0, Color.rgb(highlight, highlight, highlight));
        return b;
    }

    @Test
    public void mergesBracketIntoBaseFrameKeepingShadowsAndHighlights() throws Exception {
        HDRProcessor processor = new HDRProcessor(RuntimeEnvironment.getApplication());
        // Dark shot keeps the highlight, bright shot lifts the shadow; the base clips the highlight.
        Bitmap base = frame(40, 255);
        // Dark, base, bright: the base is the middle frame of an odd-sized list.
        List<Bitmap> bracket = new ArrayList<>(Arrays.asList(frame(10, 180), base, frame(120, 255)));
        processor.processHDR(bracket, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);

        // The list shrinks to the merged frame, which is the same base bitmap changed in place.
        assertEquals(1, bracket.size());
        assertSame(base, bracket.get(0));
        int shadow = Color.green(base.getPixel(0, 0));
        int highlight = Color.green(base.getPixel(1, 0));
        // The base's highlight was 255, and the merge pulls it below clipping while keeping it
        // brighter than the shadow.
        assertTrue("highlight below clipping: " + highlight, highlight < 255);
        // The shadow rises above the base's 40 thanks to the bright shot's 120.
        assertTrue("shadow lifted: " + shadow, shadow > 40);
        assertTrue(highlight > shadow);
    }

    @Test
    public void rejectsBracketsWithoutMiddleFrameOrOfMixedSizes() {
        HDRProcessor processor = new HDRProcessor(RuntimeEnvironment.getApplication());
        // Two frames have no middle frame; in the mixed bracket the middle bitmap is 3x1 while the
        // others are 2x1.
        List<Bitmap> even = new ArrayList<>(Arrays.asList(frame(1, 2), frame(3, 4)));
        List<Bitmap> mixed = new ArrayList<>(Arrays.asList(frame(1, 2), Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888), frame(5, 6)));
        assertEquals(HDRProcessorException.INVALID_N_IMAGES, codeOf(processor, even));
        assertEquals(HDRProcessorException.UNEQUAL_SIZES, codeOf(processor, mixed));
        // A rejected bracket is left untouched.
        assertEquals(3, mixed.size());
    }

    /**
     * Returns the exception code, or fails the test if the merge succeeds; the return -1 after
     * fail only satisfies the compiler.
     */
    private static int codeOf(HDRProcessor processor, List<Bitmap> bracket) {
        try {
            processor.processHDR(bracket, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
        } catch (HDRProcessorException e) {
            return e.getCode();
        }
        fail("merged");
        return -1;
    }
}
