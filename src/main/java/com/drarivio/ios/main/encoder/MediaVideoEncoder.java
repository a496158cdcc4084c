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
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;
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
        MediaFormat format = MediaFormat.createVideoFormat(MIME, WIDTH, HEIGHT);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = createEncoder(format);
        surface = codec.createInputSurface();
        codec.start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /** Has the bound frame drawn onto the codec's surface, then drains the codec. */
    @Override
    public boolean frameAvailableSoon() {
        boolean accepted = !paused && super.frameAvailableSoon();
        if (accepted) {
            renderHandler.draw();
        }
        return accepted;
    }

    @Override
    protected void signalEndOfInputStream() {
        if (codec != null) {
            codec.signalEndOfInputStream();
            endOfStream = true;
        }
    }

    @Override
    protected void release() {
        renderHandler.release();
        super.release();
    }
}
