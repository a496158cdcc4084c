/*
 * Defines how camera frames reach face effects. Frames go in through processFrame after start, and
 * the detector keeps the latest faces and calls Callback.requestRender. The GL side then copies
 * the faces out with readFaces into arrays it allocated once.
 */
package com.drarivio.ios.main.glasses;

import android.graphics.PointF;

import com.drarivio.ios.main.constant.Rotation;

/** Finds faces in camera preview frames for the effects placed on them. */
public interface FaceDetector {
    /** The GL host, asked to redraw when new faces are known. */
    interface Callback {
        void requestRender();
    }

    /**
     * DefaultFaceDetector ignores frames given before this call.
     */
    void start();

    /** Forgets the faces found so far, as after a preview size change. */
    void reset();

    /** Detection effort from 1 (fastest) to 5. */
    void setLevel(int level);

    /** Looks for faces in an NV21 frame of width x height, turned by rotation and mirrored when asked. */
    void processFrame(int width, int height, Rotation rotation, boolean mirror, byte[] nv21);

    /**
     * Writes the last faces found into the preallocated points (per face, its first points: the
     * eyes) in view coordinates of viewWidth x viewHeight, and returns how many there are.
     */
    int readFaces(PointF[][] points, int outputHeight, int viewWidth, int viewHeight);
}
