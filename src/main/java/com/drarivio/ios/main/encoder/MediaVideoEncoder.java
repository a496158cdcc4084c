/*
 * Sets up an H.264 encoder that takes its frames from an input Surface instead of from buffers.
 * prepare derives an even-sized format from the recorder's frame size, creates and starts the
 * codec, and then reports to the listener. After that, each frameAvailableSoon both drains the
 * codec through super and asks renderHandler's thread to draw the current frame onto surface.
 * release stops that thread before the base class releases its own state.
 */
package com.drarivio.ios.main.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 encoder fed through an input Surface: once prepared, the GL renderer binds its frame
 * texture to renderHandler, which draws each frame onto surface.
 */
public class MediaVideoEncoder extends MediaEncoder {
    static final String MIME = "video/avc";
    /** The longer side at most, as H.264 encoders commonly take up to 1920x1080. */
    static final int MAX_SIDE = 1920;
    static final int FRAME_RATE = 30;
    static final int BIT_RATE = 4 * 1024 * 1024;

    public final RenderHandler renderHandler;
    public Surface surface;

    public MediaVideoEncoder(GLRecordHelper recorder, Listener listener, boolean mirror) {
        super(recorder, listener);
        renderHandler = RenderHandler.createHandler(getClass().getSimpleName(), mirror);
    }

    @Override
    public void prepare() throws IOException {
        // The recorder's frame shape (the view's), scaled down to MAX_SIDE, in even sizes.
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(recorder.videoWidth, recorder.videoHeight));
        // Example: a 720x1281 frame gives scale min(1, 1920/1281) = 1, so width is 720 and
        // 1281/2*2 = 1280; a 1080x2340 frame gives scale 0.8205, which yields 886x1920.
        int width = Math.round(recorder.videoWidth * scale) / 2 * 2;
        int height = Math.round(recorder.videoHeight * scale) / 2 * 2;
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        // The surface color format tells the codec that its input arrives through
        // createInputSurface, not through queued buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // The interval is given in seconds, so each second of video starts with a key frame.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = createEncoder(format);
        // createInputSurface is only valid before start, so it must come first.
        surface = codec.createInputSurface();
        codec.start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /** Has the bound frame drawn onto the codec's surface, then drains the codec. */
    @Override
    public boolean frameAvailableSoon() {
        // When paused, && skips super.frameAvailableSoon as well, so neither a drain nor a draw
        // happens.
        boolean accepted = !paused && super.frameAvailableSoon();
        if (accepted) {
            // This only queues a request on the render thread and returns at once.
            renderHandler.draw();
        }
        return accepted;
    }

    @Override
    protected void signalEndOfInputStream() {
        if (codec != null) {
            // Surface input has no buffer to flag, so end of stream goes through the codec itself.
            codec.signalEndOfInputStream();
            endOfStream = true;
        }
    }

    @Override
    protected void release() {
        // Stops the render thread first, so it no longer draws onto the codec's surface when
        // super.release runs.
        renderHandler.release();
        super.release();
    }
}
