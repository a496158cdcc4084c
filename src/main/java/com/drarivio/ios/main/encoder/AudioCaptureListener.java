package com.drarivio.ios.main.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC encoder of a recording, fed from the microphone by its own capture thread. */
public class AudioCaptureListener extends MediaEncoder {
    static final String MIME = "audio/mp4a-latm";
    static final int SAMPLE_RATE = 44100;
    static final int BIT_RATE = 64000;
    static final int SAMPLES_PER_FRAME = 1024;

    public AudioCaptureListener(GLRecordHelper recorder, Listener listener) {
        super(recorder, listener);
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        codec = createEncoder(format);
        codec.start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void startRecording() {
        super.startRecording();
        new Thread(this::capture, "AudioCapture").start();
    }

    /** Reads the microphone while recording, skipping input while paused, then sends end of stream. */
    private void capture() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audio;
        try {
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLES_PER_FRAME * 2 * 4));
            audio.startRecording();
        } catch (RuntimeException e) {
            // No microphone: the clip is recorded without sound, as the muxer no longer waits for this track.
            capturing = false;
            recorder.dropEncoder();
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2);
            // Input ends with the stop request: the encoder thread then takes the codec (encode and
            // release share its lock) to send end of stream, rather than wait on this loop.
            while (capturing && !endOfStream && !stopRequested()) {
                buffer.clear();
                int read = audio.read(buffer, SAMPLES_PER_FRAME * 2);
                if (read > 0 && !paused) {
                    buffer.position(read);
                    buffer.flip();
                    encode(buffer, read, presentationTimeUs());
                    frameAvailableSoon();
                }
            }
        } finally {
            audio.stop();
            audio.release();
        }
    }
}
