package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Player (obfuscated name s); a/a_2 is its EventListener under both names the callers use. */
public interface s {
    interface a {
        void a(ExoPlaybackException error);

        /** Playback state changes: 3 ready, 4 ended. */
        void b(int state);
    }

    interface a_2 extends a {
    }
}
