/*
 * Runs detection on the camera thread and publishes the results to the GL thread. processFrame
 * turns each NV21 frame into an upright RGB_565 bitmap, finds up to level faces and stores each
 * one as two eye points. It swaps the result in under lock together with the bitmap size.
 * readFaces scales those points to view coordinates under the same lock, so it never pairs new
 * points with an old size.
 */
package com.drarivio.ios.main.glasses.detector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.drarivio.ios.main.constant.Rotation;
import com.drarivio.ios.main.glasses.FaceDetector;

import java.io.ByteArrayOutputStream;

/**
 * Face detection with the platform's android.media.FaceDetector on a downscaled copy of each
 * frame; higher levels use a larger copy and look for more faces.
 */
public final class DefaultFaceDetector implements FaceDetector {
    private final Callback callback;
    private final Object lock = new Object();
    private PointF[][] faces = new PointF[0][];
    /**
     * Starts at 1 so readFaces never divides by zero before the first frame.
     */
    private int imageWidth = 1;
    private int imageHeight = 1;
    private int level = 1;
    private boolean running;

    public DefaultFaceDetector(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void reset() {
        synchronized (lock) {
            faces = new PointF[0][];
        }
    }

    @Override
    public void setLevel(int level) {
        this.level = Math.max(1, Math.min(5, level));
    }

    @Override
    public void processFrame(int width, int height, Rotation rotation, boolean mirror, byte[] nv21) {
        // NV21 holds width*height luma bytes plus half as many chroma bytes, so 640x480 needs
        // 460800. Shorter buffers are dropped.
        if (!running || nv21 == null || nv21.length < width * height * 3 / 2) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 80, jpeg);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The shift binds looser than the arithmetic, so levels 1 to 5 give sample sizes 8, 8, 4,
        // 4 and 2. At level 3 a 1280x720 frame decodes to 320x180.
        options.inSampleSize = Math.max(1, 8 >> (level - 1) / 2);
        byte[] bytes = jpeg.toByteArray();
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (frame == null) {
            return;
        }
        Matrix turn = new Matrix();
        turn.postRotate(rotation.asInt());
        if (mirror) {
            // Applied after the rotation, so the flip is across the upright image's vertical axis.
            turn.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), turn, false);
        // The platform detector needs an even width.
        Bitmap image = upright.getWidth() % 2 == 0 ? upright
                : Bitmap.createBitmap(upright, 0, 0, upright.getWidth() - 1, upright.getHeight());
        // android.media.FaceDetector takes RGB_565 bitmaps, and a transformed createBitmap may
        // return another config.
        if (image.getConfig() != Bitmap.Config.RGB_565) {
            image = image.copy(Bitmap.Config.RGB_565, false);
        }
        // level also caps the face count: the array and the detector's maximum are both level, so
        // findFaces returns at most that many.
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[level];
        int count = new android.media.FaceDetector(image.getWidth(), image.getHeight(), level).findFaces(image, found);
        PointF[][] result = new PointF[count][];
        for (int i = 0; i < count; i++) {
            PointF mid = new PointF();
            found[i].getMidPoint(mid);
            float half = found[i].eyesDistance() / 2;
            // Left eye, then right eye: half the eye distance on either side of the midpoint, at
            // the same height.
            result[i] = new PointF[]{new PointF(mid.x - half, mid.y), new PointF(mid.x + half, mid.y)};
        }
        synchronized (lock) {
            faces = result;
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
        }
        callback.requestRender();
    }

    @Override
    public int readFaces(PointF[][] points, int outputHeight, int viewWidth, int viewHeight) {
        synchronized (lock) {
            if (points == null) {
                return 0;
            }
            int count = Math.min(faces.length, points.length);
            // For a 180x320 bitmap in a 1080x1920 view both scales are 6, so an eye at (90,100)
            // lands at (540,600).
            float sx = viewWidth / (float) imageWidth;
            float sy = viewHeight / (float) imageHeight;
            for (int i = 0; i < count; i++) {
                // points must already hold PointF objects. Only as many points as both rows have
                // are set, and faces beyond points.length are left out of the returned count.
                for (int j = 0; j < Math.min(faces[i].length, points[i].length); j++) {
                    points[i][j].set(faces[i][j].x * sx, faces[i][j].y * sy);
                }
            }
            return count;
        }
    }
}
