/*
 * Draws the camera frame through a chain of effect renderers on the GL thread. init and
 * onOutputSizeChanged must run before draw. onOutputSizeChanged forwards the size to every filter
 * and allocates two output-sized textures, each attached to its own frame buffer. draw alternates
 * between them and gives each filter the latest face data just before it draws. release frees the
 * filters, the buffers and the hub's own copy program.
 */
package com.drarivio.ios.main.glasses.device.camera.core;

import android.opengl.GLES20;

import com.drarivio.ios.main.glasses.engine.renderer.base.EffectRenderer;
import com.drarivio.ios.main.glessential.CameraConfig;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.util.BufferUtils;
import com.drarivio.ios.main.util.TextureRotationUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The effect applied to the camera frame: a chain of effect renderers drawn in order, each into
 * an off-screen texture that the next one reads, the last into the target.
 */
public class CameraHub extends EffectRenderer {
    /** Listens to the hub's state. */
    public interface CameraStateListener {
    }

    /**
     * Drawn in list order. The hub does not initialise or size filters added after init or
     * onOutputSizeChanged.
     */
    protected final List<EffectRenderer> filters = new ArrayList<>();
    protected final List<CameraStateListener> stateListeners = new ArrayList<>();
    /** Device rotation in degrees, for effects placed on faces. */
    protected int orientation;
    protected CameraConfig config;
    /**
     * Two pass targets used in turn; frameBuffers[0] is 0 while none are allocated.
     */
    private final int[] frameBuffers = new int[2];
    private final int[] textures = new int[2];
    /** The whole texture, upright: the passes after the first read a frame already turned and cropped. */
    private final FloatBuffer fullVertices = BufferUtils.toFloatBuffer(GLRender.VERTICES);
    private final FloatBuffer fullCoords = BufferUtils.toFloatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);

    public void addFilter(EffectRenderer filter) {
        filters.add(filter);
    }

    public void addStateListener(CameraStateListener listener) {
        stateListeners.add(listener);
    }

    /** Makes listener the only one. */
    public void setStateListener(CameraStateListener listener) {
        stateListeners.clear();
        stateListeners.add(listener);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setConfig(CameraConfig config) {
        this.config = config;
    }

    @Override
    public void init() {
        super.init();
        for (EffectRenderer filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (EffectRenderer filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Deletes the previous pair first, so a size change does not leave old-size textures
        // allocated.
        deleteFrameBuffers();
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        GLES20.glGenTextures(2, textures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // A null pixel pointer allocates width x height RGBA storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // View-sized textures are rarely powers of two, which GLES 2.0 samples only clamped.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        // Unbinds so that later GL calls draw to the default target instead of the last pass
        // texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * With no filter the frame is copied; else each filter draws in turn, the last into
     * frameBufferId. Only the first pass turns and crops the camera frame with the given buffers.
     */
    @Override
    public void draw(int textureId, int frameBufferId, FloatBuffer vertices, FloatBuffer coords) {
        if (filters.isEmpty()) {
            // The hub's own program, built by super.init, copies the frame.
            super.draw(textureId, frameBufferId, vertices, coords);
            return;
        }
        if (listener != null) {
            // The listener fills the hub's face fields, which the loop then hands to each filter.
            listener.onBeforeDraw(this);
        }
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            EffectRenderer filter = filters.get(i);
            filter.updateFaces(faceCount, facePoints, faceViewWidth, faceViewHeight);
            // With three filters, filter 0 reads the camera texture into buffer 0, filter 1 reads
            // texture 0 into buffer 1, and filter 2 reads texture 1 into frameBufferId.
            // Alternating by i % 2 means a pass never samples the texture it writes.
            filter.draw(input, last ? frameBufferId : frameBuffers[i % 2], i == 0 ? vertices : fullVertices,
                    i == 0 ? coords : fullCoords);
            input = textures[i % 2];
        }
    }

    @Override
    public void onDestroy() {
        // Only forwards to the filters; release frees the hub's own buffers and program.
        for (EffectRenderer filter : filters) {
            filter.onDestroy();
        }
    }

    @Override
    public void release() {
        for (EffectRenderer filter : filters) {
            filter.release();
        }
        deleteFrameBuffers();
        // Frees the filters first, then the pass buffers, then the copy program the hub draws with
        // when it has no filter.
        super.release();
    }

    private void deleteFrameBuffers() {
        if (frameBuffers[0] != 0) {
            GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
            GLES20.glDeleteTextures(2, textures, 0);
            frameBuffers[0] = 0;
            frameBuffers[1] = 0;
        }
    }
}
