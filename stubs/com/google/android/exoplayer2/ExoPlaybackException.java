package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's playback error, reported to s.a listeners by the player stand-in z. */
public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
