/*
 * Thin wrapper over a GLRender. Creating it starts the renderer's detector, and the inner Detector
 * stops it again. Controller passes the preview's rotation and mirroring on, and setFilter queues
 * a change of effect chain. Every call goes straight to the renderer, and the Context passed in is
 * not kept.
 */
package com.drarivio.ios.main.ui.face;

import android.content.Context;

import com.drarivio.ios.main.glasses.device.session.CameraSession;
import com.drarivio.ios.main.glasses.engine.renderer.base.EffectRenderer;
import com.drarivio.ios.main.glessential.GLRender;

/** The camera screen's face effects: the GL renderer's face detector and the effect chain it draws. */
public final class FaceHelper {
    /** GLRender's command that swaps in a new effect chain on the GL thread. */
    private static final int CHANGE_RENDERER = 2;

    public final GLRender renderer;
    public final Controller controller = new Controller();
    public final Detector helperDetector = new Detector();

    public FaceHelper(Context context, GLRender renderer) {
        this.renderer = renderer;
        // Detection starts as soon as the helper exists; helperDetector.stop is the only way this
        // class offers to end it.
        renderer.startDetector();
    }

    /** The chain is drawn over the preview from the next frame on. */
    public void setFilter(EffectRenderer filter) {
        renderer.enqueueCommand(CHANGE_RENDERER, filter, null);
    }

    public final class Controller {
        /**
         * Held for callers; nothing in this class reads it.
         */
        public CameraSession cameraSession;

        /** Turns and mirrors the frames the detector and effects get, as the camera delivers them. */
        public void configure(int previewOrientation, boolean front, boolean mirror) {
            renderer.setDisplayRotation(previewOrientation, front, mirror);
        }
    }

    public final class Detector {
        public void stop() {
            renderer.stopDetector();
        }
    }
}
