package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crop and rotate geometry: screen frames map back to bitmap pixels; turned images cover their rect. */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
    @Test
    public void cropFrameMapsThroughTheImageMatrixAndStaysInTheBitmap() {
        Matrix fit = new Matrix();
        fit.setScale(0.5f, 0.5f);
        fit.postTranslate(10, 20);
        RectF rect = CropFragment.toBitmapRect(new RectF(10, 20, 60, 45), fit, 400, 300);
        assertEquals(new RectF(0, 0, 100, 50), rect);
        rect = CropFragment.toBitmapRect(new RectF(0, 0, 500, 500), fit, 400, 300);
        assertEquals(new RectF(0, 0, 400, 300), rect);
    }

    @Test
    public void turnedImageIsZoomedToCoverItsRect() {
        assertEquals(1f, RotateImageView.coverScale(400, 300, 0), 1e-4);
        float s = RotateImageView.coverScale(400, 300, 30);
        double c = Math.cos(Math.toRadians(30)), n = Math.sin(Math.toRadians(30));
        assertEquals(Math.max((400 * c + 300 * n) / 400, (400 * n + 300 * c) / 300), s, 1e-4);
        assertEquals(s, RotateImageView.coverScale(400, 300, -30), 1e-4);
    }
}
