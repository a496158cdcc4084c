package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's PlaybackParameters (obfuscated name r): the playback speed. */
public final class r {
    public final float a;

    public r(float speed) {
        this.a = speed;
    }
}
