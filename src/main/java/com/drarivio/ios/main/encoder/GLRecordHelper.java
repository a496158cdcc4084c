package com.drarivio.ios.main.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One recording: the MP4 muxer at path and the video and audio encoders that feed it. The muxer
 * starts once every attached encoder has added its track, and stops when the last one is done.
 */
public final class GLRecordHelper {
    public final MediaMuxer muxer;
    public final String path;
    /** Rotation hint in degrees written into the file. */
    public int orientation;
    /** The clip's frame: the GL view's shape, which the video size setting gives it. */
    public int videoWidth = 720;
    public int videoHeight = 1280;
    public MediaEncoder videoEncoder;
    public MediaEncoder audioEncoder;
    private int encoderCount;
    private int startedCount;
    private boolean started;
    private boolean released;

    public GLRecordHelper(String path) throws IOException {
        this.path = path;
        this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /** Called by each encoder's constructor: a video encoder goes in videoEncoder, others in audioEncoder. */
    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            videoEncoder = encoder;
        } else {
            audioEncoder = encoder;
        }
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    /** Ends the recording: each encoder drains what it has and the file is closed after the last; returns once it is. */
    public void stopRecording() {
        if (videoEncoder != null) {
            videoEncoder.stopRecording();
        }
        videoEncoder = null;
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
        }
        audioEncoder = null;
        // The encoders' threads close the file; this waits for it (a second at most), so the
        // caller hands on a finished clip.
        synchronized (this) {
            long end = System.currentTimeMillis() + 1000;
            while (started && !released && System.currentTimeMillis() < end) {
                try {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    synchronized boolean isStarted() {
        return started;
    }

    synchronized int addTrack(MediaFormat format) {
        if (started) {
            throw new IllegalStateException("muxer already started");
        }
        // An encoder that comes to its format after the other one closed the file adds nothing.
        return released ? -1 : muxer.addTrack(format);
    }

    /** Starts the muxer once every encoder has added its track; true when it runs. */
    synchronized boolean start() {
        startedCount++;
        if (encoderCount > 0 && startedCount == encoderCount && !released) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    /** An encoder that can't run adds no track: the muxer starts with the others' tracks. */
    synchronized void dropEncoder() {
        encoderCount--;
        startedCount--;
        start();
    }

    synchronized void stop() {
        startedCount--;
        if (encoderCount > 0 && startedCount <= 0) {
            if (started) {
                muxer.stop();
            }
            muxer.release();
            released = true;
            started = false;
            notifyAll();
        }
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }
}
