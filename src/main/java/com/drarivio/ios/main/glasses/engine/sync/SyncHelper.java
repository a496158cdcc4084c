/*
 * sync blocks the calling thread until every queued GL command has completed.
 */
package com.drarivio.ios.main.glasses.engine.sync;

import android.opengl.GLES20;

/** Lets the GL thread finish its queued work before a frame's data is handed to the face detector. */
public final class SyncHelper {
    public void sync() {
        GLES20.glFinish();
    }
}
