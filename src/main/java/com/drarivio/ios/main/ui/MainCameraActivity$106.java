/*
 * Handles taps and other interactions on the camera preview. onTap does nothing while
 * isInvalidCode is true. Otherwise it hides the hint, resets the idle timer and takes the first
 * matching action: hide a visible overlay, close the open menu, hide the filter panel in settings
 * mode, shoot when touch shooting is on, or shoot when the tap hits the stored shoot area. If none
 * of these applies, it sets a focus area at the tap, may show the exposure hint and collapses the
 * top panel. onInteraction performs only that collapse, and both paths share optionsVisible, so
 * neither animates again while it stays true.
 */
package com.drarivio.ios.main.ui;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.util.FormatUtils;

import java.util.ArrayList;

final class MainCameraActivity$106 implements CameraPreviewController.TouchListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$106(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onTap(MotionEvent event) {
        if (!FormatUtils.isInvalidCode(mainActivity)) {
            mainActivity.hideHint();
            mainActivity.resetIdleTimer();
            // The overlay check comes first: a null or hidden overlay lets the tap through, while
            // a visible one is only hidden by the else branch at the end.
            if (mainActivity.overlayView == null || mainActivity.overlayView.getVisibility() != View.VISIBLE) {
                MainCameraActivity activity;
                // Each of these branches ends the tap; only the last one focuses and collapses the
                // panel.
                if (mainActivity.moreButton.isSelected()) {
                    mainActivity.closeMenu();
                } else if (mainActivity.inSettingsMode) {
                    mainActivity.hideFilterPanel2();
                } else if (((String) mainActivity.colorItems.get(3)).equals("touch_on")) {
                    mainActivity.takePhoto();
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // The stored area is the focus ring's shoot icon (FocusRingDrawer); a tap inside
                    // it takes the picture, and the four zeros make the area empty so it cannot
                    // match again.
                    RectF touchArea = new RectF(MainCameraActivity.lastPosX, MainCameraActivity.brightnessLevel, MainCameraActivity.lastPosY, MainCameraActivity.displayScale);
                    // In video mode a hit on the area returns without shooting, clearing the area,
                    // focusing or collapsing the panel.
                    if (touchArea.contains(x, y)) {
                        if (!mainActivity.isVideoMode) {
                            mainActivity.takePhoto();
                            MainCameraActivity.lastPosX = 0.0f;
                            MainCameraActivity.brightnessLevel = 0.0f;
                            MainCameraActivity.lastPosY = 0.0f;
                            MainCameraActivity.displayScale = 0.0f;
                            activity = mainActivity;
                        }
                        return;
                    }
                    // Focusing needs a camera object that is previewing; the check and the whole
                    // focus setup run under that object's lock.
                    CameraPreview cameraPreview = mainActivity.glController.cameraManager;
                    if (cameraPreview != null) {
                        synchronized (cameraPreview) {
                            if (cameraPreview.previewing) {
                                activity = mainActivity;
                                try {
                                    // The pending autofocus is cancelled before new areas are set.
                                    mainActivity.glController.cancelFocus();
                                    CameraPreviewController controller = mainActivity.glController;
                                    if (controller.cameraManager != null) {
                                        // touchFocusEnabled stays false unless the camera accepts
                                        // the new area, so a rejected area leaves it cleared.
                                        controller.touchFocusEnabled = false;
                                        float[] points = {event.getX(), event.getY()};
                                        // updateFocusMatrix refreshes focusMatrix; its inverse is
                                        // written into previewMatrix and maps the tap in place
                                        // from view pixels to camera focus coordinates.
                                        controller.updateFocusMatrix();
                                        controller.focusMatrix.invert(controller.previewMatrix);
                                        controller.previewMatrix.mapPoints(points);
                                        float focusX = points[0];
                                        float focusY = points[1];
                                        // focus area of 100x100 kept inside the camera's -1000..1000 range
                                        Rect rect = new Rect();
                                        // The cast truncates toward zero, so a focus x of 12.7
                                        // gives a centre of 12 with sides at -38 and 62.
                                        int centerX = (int) focusX;
                                        rect.left = centerX - 50;
                                        rect.right = centerX + 50;
                                        int centerY = (int) focusY;
                                        rect.top = centerY - 50;
                                        rect.bottom = centerY + 50;
                                        // An edge crossing shifts the square instead of shrinking
                                        // it: centre x -980 gives left -1030, so left becomes
                                        // -1000 and right -900, and the width stays 100.
                                        if (rect.left < -1000) {
                                            rect.left = -1000;
                                            rect.right = rect.left + 100;
                                        } else if (rect.right > 1000) {
                                            rect.right = 1000;
                                            rect.left = rect.right - 100;
                                        }
                                        if (rect.top < -1000) {
                                            rect.top = -1000;
                                            rect.bottom = rect.top + 100;
                                        } else if (rect.bottom > 1000) {
                                            rect.bottom = 1000;
                                            rect.top = rect.bottom - 100;
                                        }
                                        ArrayList<Camera.Area> areas = new ArrayList<>();
                                        // The one area gets weight 1000, the top of Camera.Area's
                                        // 1 to 1000 range.
                                        areas.add(new Camera.Area(rect, 1000));
                                        // On success the tap's view coordinates, not the mapped
                                        // camera ones, are kept in pictureWidth and pictureHeight.
                                        if (controller.cameraManager.setFocusAreas(areas)) {
                                            controller.touchFocusEnabled = true;
                                            controller.pictureWidth = (int) event.getX();
                                            controller.pictureHeight = (int) event.getY();
                                        }
                                        // Autofocus is triggered even when the camera rejected the
                                        // area.
                                        controller.triggerAutoFocus();
                                    }
                                } catch (RuntimeException e) {
                                    activity = mainActivity;
                                    e.getMessage();
                                }
                                if (!mainActivity.glRender.frontCamera) {
                                    try {
                                        // The rear camera's exposure controls show unless busy,
                                        // capturing, with AE locked or with the screen locked.
                                        if (!mainActivity.inSettingsMode && !MainCameraActivity.isCapturing && !mainActivity.glController.aeLocked && !mainActivity.isLocked) {
                                            mainActivity.showFadeHint();
                                        }
                                    } catch (RuntimeException e) {
                                    }
                                }
                            }
                        }
                    }
                    // The panel collapses only when all three views exist and it is not already
                    // hidden; optionsVisible stops the animation from running twice.
                    if (!(mainActivity.topPanel == null || mainActivity.bottomPanel == null || mainActivity.autoPanel == null || mainActivity.optionsVisible)) {
                        activity = mainActivity;
                        // The top panel slides down by its own height, so a panel 240 px tall
                        // moves from translationY 0 to 240 over 300 ms.
                        float targetY = (float) activity.topPanel.getHeight();
                        ObjectAnimator panelAni = ObjectAnimator.ofFloat(mainActivity.topPanel, "translationY", new float[]{0.0f, targetY});
                        panelAni.setDuration(300);
                        panelAni.start();
                        // The end listener, added after start, reveals autoPanel once the slide
                        // finishes.
                        panelAni.addListener(new MainCameraActivity$106$1(this));
                        // All six tabs are reset or deselected, and the hint view and text are
                        // hidden, while the panel collapses.
                        activity.resetEffectTab();
                        activity.deselectTab1();
                        activity.deselectTab2();
                        activity.resetArEffectTab();
                        activity.deselectTab3();
                        activity.deselectTab4();
                        activity.hintView.setVisibility(View.INVISIBLE);
                        activity.hintText.setVisibility(View.INVISIBLE);
                        // Setting optionsVisible here blocks a second collapse from either onTap
                        // or onInteraction.
                        activity.optionsVisible = true;
                        // The bottom panel moves down by the same distance in 100 ms and ends
                        // fully opaque.
                        activity.bottomPanel.animate().translationYBy(targetY).alpha(1.0f).setDuration(100).start();
                    }
                }
            } else {
                mainActivity.overlayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the same collapse as onTap's last step, without the validity check, hint reset or
     * focus; its end listener is $106$2.
     */
    @Override
    public final void onInteraction() {
        if (!(mainActivity.topPanel == null || mainActivity.bottomPanel == null || mainActivity.autoPanel == null || mainActivity.optionsVisible)) {
            MainCameraActivity activity = mainActivity;
            float targetY = (float) activity.topPanel.getHeight();
            ObjectAnimator panelAni = ObjectAnimator.ofFloat(mainActivity.topPanel, "translationY", new float[]{0.0f, targetY});
            panelAni.setDuration(300);
            panelAni.start();
            panelAni.addListener(new MainCameraActivity$106$2(this));
            activity.resetEffectTab();
            activity.deselectTab1();
            activity.deselectTab2();
            activity.resetArEffectTab();
            activity.deselectTab3();
            activity.deselectTab4();
            activity.hintView.setVisibility(View.INVISIBLE);
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.optionsVisible = true;
            activity.bottomPanel.animate().translationYBy(targetY).alpha(1.0f).setDuration(100).start();
        }
    }
}
