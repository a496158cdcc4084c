/*
 * Draws camera overlays onto a Canvas: a focus ring around the autofocus point, a short focus
 * animation started by startFocus, and face markers over detected faces. It reads state from the
 * activity's glController and the default SharedPreferences. When it draws the focus-shoot icon,
 * it writes the icon's bounds into four static fields of MainCameraActivity. resetRunnable sets
 * them back to zero after a delay. The draw methods work out the ring radius from elapsed time on
 * each call, so they are meant to be called once per frame.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.preview.CameraPreview;
import com.intuit.sdp.R;

public final class FocusRingDrawer {
    public long displayTimeout = 10000;
    public long lastTime = 0;

    public MainCameraActivity activity;
    public Paint paint;
    public Bitmap indicatorBitmap;
    public SharedPreferences preferences;

    /**
     * Stretched over the mapped rectangle of each face.
     */
    private Bitmap faceBitmap;
    private Bitmap focusShootIcon;
    private final RectF faceRect = new RectF();
    /**
     * Replaced in the constructor with the full bounds of faceBitmap, so the whole bitmap is
     * drawn.
     */
    private Rect srcRect = new Rect();
    /**
     * Created on the constructing thread, so resetRunnable runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private boolean focusActive;
    private long focusStartTime;

    /**
     * Sets all four icon bounds back to zero, so code that reads them sees no icon area.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            MainCameraActivity.lastPosX = 0.0f;
            MainCameraActivity.brightnessLevel = 0.0f;
            MainCameraActivity.lastPosY = 0.0f;
            MainCameraActivity.displayScale = 0.0f;
        }
    };

    public FocusRingDrawer(MainCameraActivity activity) {
        this.activity = activity;
        // The flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.indicatorBitmap = BitmapFactory.decodeResource(activity.getResources(), 2131165803);
        this.faceBitmap = BitmapFactory.decodeResource(activity.getResources(), 2131165412);
        this.srcRect = new Rect(0, 0, faceBitmap.getWidth(), faceBitmap.getHeight());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.focusShootIcon = BitmapFactory.decodeResource(activity.getResources(), 2131165625);
    }

    /**
     * Starts the timer only when no animation is running. Repeated calls do not restart it.
     */
    public final void startFocus(boolean enable) {
        if (enable && !focusActive) {
            focusActive = true;
            focusStartTime = System.currentTimeMillis();
        }
    }

    public final void stopFocus() {
        focusActive = false;
        focusStartTime = 0;
    }

    public final void drawFocusRing(Canvas canvas) {
        float density = activity.getResources().getDisplayMetrics().density;
        CameraPreviewController controller = activity.glController;
        long elapsed = controller.getAutoFocusElapsed();
        if (!controller.renderer.renderEnabled) {
            return;
        }
        // A ring is drawn only in one of the three focus states, and only once some autofocus time
        // has passed.
        if ((controller.isFocusPending() || controller.isFocusAuto() || controller.isFocusContinuous()) && elapsed > 0) {
            // For example, at density 2 the ring starts at radius 90.5 and reaches 80.5 at 250 ms.
            // By 500 ms the progress is 2, which gives a radius of 70.5.
            float endRadius = 40.0f * density + 0.5f;
            float startRadius = 45.0f * density + 0.5f;
            float radius = endRadius;
            if (elapsed > 0) {
                // the progress is doubled, so the ring keeps shrinking past its end radius
                float progress = Math.min(1.0f, (float)elapsed / 500.0f) * 2.0f;
                radius = (startRadius * (1.0f - progress)) + (endRadius * progress);
            }
            if (controller.isFocusAuto()) {
                paint.setColor(activity.getResources().getColor(R.color.focus_ring_focused));
            } else if (controller.isFocusContinuous()) {
                paint.setColor(activity.getResources().getColor(R.color.focus_ring_continuous));
            } else {
                paint.setColor(-1);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            int x;
            int y;
            // With touch focus on, the centre comes from the pair that getPictureSize returns.
            // Otherwise the ring sits at the canvas centre.
            if (controller.touchFocusEnabled) {
                Pair pair = controller.getPictureSize();
                x = ((Integer)pair.first).intValue();
                y = ((Integer)pair.second).intValue();
            } else {
                x = canvas.getWidth() / 2;
                y = canvas.getHeight() / 2;
            }
            canvas.save();
            // The clip is 10 pixels wider than the radius on each side, so the stroke is not cut
            // off.
            canvas.clipRect(x - radius - 10.0f, y - radius - 10.0f, x + radius + 10.0f, y + radius + 10.0f);
            canvas.drawCircle((float)x, (float)y, radius, paint);
            canvas.restore();
            // The icon is drawn only while focused, not locked, and with the preference on, which
            // is its default. The icon is inset inside the ring by the value d.a returns for 20.
            if (controller.isFocusAuto() && !activity.isLocked && PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean("preference_photo_focus_shoot", true)) {
                int inset = com.blankj.utilcode.util.d.a(20.0F);
                canvas.drawBitmap(focusShootIcon, null, new RectF(x - radius + inset, y - radius + inset, x + radius - inset, y + radius - inset), paint);
                // The bounds are stored as left in lastPosX, top in brightnessLevel, right in
                // lastPosY and bottom in displayScale.
                MainCameraActivity.lastPosX = x - radius - 10.0f;
                MainCameraActivity.brightnessLevel = y - radius - 10.0f;
                MainCameraActivity.lastPosY = x + radius + 10.0f;
                MainCameraActivity.displayScale = y + radius + 10.0f;
            }
            paint.setStyle(Paint.Style.FILL);
            if (controller.isFocusAuto()) {
                // The bounds are cleared 3100 ms later when the icon can show, and 1100 ms later
                // otherwise. A reset is posted on each frame drawn while focused.
                long delay = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean("preference_photo_focus_shoot", true) && !activity.isLocked ? 3100 : 1100;
                handler.postDelayed(resetRunnable, delay);
            }
        }
    }

    public final void drawFocusAnimation(Canvas canvas) {
        // Draws only while glController.enabled is false and no countdown is running.
        if (!activity.glController.enabled && !activity.isCountdownRunning()) {
            CameraPreview preview = activity.glController.cameraManager;
            float density = activity.getResources().getDisplayMetrics().density;
            if (preview != null) {
                if (focusActive) {
                    long focusElapsed = System.currentTimeMillis() - focusStartTime;
                    // The animation lasts 700 ms. The ring is white for the first 500 ms and then
                    // takes the focused colour. After that focusActive is cleared, and nothing is
                    // drawn until startFocus is called again.
                    if (focusElapsed <= 700) {
                        float viewX = canvas.getWidth() / 2.0f;
                        float viewY = canvas.getHeight() / 2.0f;
                        float focusProgress = Math.min(1.0f, (float)focusElapsed / 500.0f) * 2.0f;
                        float startRadius = 45.0f * density + 0.5f;
                        float endRadius = 40.0f * density + 0.5f;
                        float currentRadius = (startRadius * (1.0f - focusProgress)) + (endRadius * focusProgress);
                        if (focusElapsed <= 500) {
                            paint.setColor(-1);
                        } else {
                            paint.setColor(activity.getResources().getColor(R.color.focus_ring_focused));
                        }
                        paint.setStrokeWidth(2.0f);
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.save();
                        canvas.clipRect((viewX - currentRadius) - 10.0f, (viewY - currentRadius) - 10.0f, viewX + currentRadius + 10.0f, viewY + currentRadius + 10.0f);
                        canvas.drawCircle(viewX, viewY, currentRadius, paint);
                        canvas.restore();
                        paint.setStyle(Paint.Style.FILL);
                        return;
                    }
                    focusActive = false;
                }
            }
        }
    }

    public final void drawFaceRects(Canvas canvas) {
        CameraPreviewController controller = activity.glController;
        // Faces come from the static sceneArray. Nothing is drawn while isFaceDetect is true.
        CameraPreview.FaceInfo[] faces = CameraPreviewController.sceneArray;
        if (faces != null && !activity.isFaceDetect) {
            paint.setColor(activity.getResources().getColor(R.color.camera_face_and_timer));
            paint.setStyle(Paint.Style.STROKE);
            for (CameraPreview.FaceInfo face : faces) {
                try {
                    // Only faces with a score of 50 or more are drawn. The matrix is refreshed
                    // before each mapping, and a face that throws is skipped without stopping the
                    // others.
                    if (face.score >= 50) {
                        faceRect.set(face.bounds);
                        controller.updateFocusMatrix();
                        controller.focusMatrix.mapRect(faceRect);
                        canvas.save();
                        canvas.clipRect(faceRect);
                        canvas.drawBitmap(faceBitmap, srcRect, faceRect, paint);
                        canvas.restore();
                    }
                } catch (Exception e) {
                }
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
