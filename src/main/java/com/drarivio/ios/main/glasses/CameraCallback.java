/*
 * Declares the callbacks a camera component reports through: face detection on point arrays,
 * readiness, captured frame data with size, rotation and mirroring, stopping, status changes and
 * release.
 */
package com.drarivio.ios.main.glasses;

import android.graphics.PointF;

import com.drarivio.ios.main.constant.Rotation;

public interface CameraCallback {
  int detectFaces(PointF[][] facePoints, int imageWidth, int imageHeight, int numOfFaces);

  void onReady();

  void onPictureTaken(int width, int height, Rotation rotation, boolean isMirror, byte[] data);

  void onStopped();

  void onStatusChanged(int statusCode);

  void onRelease();

  interface OnFinishedListener {
    void onFinished();
  }
}
