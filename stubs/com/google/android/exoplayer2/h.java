package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayerFactory (obfuscated name h). */
public final class h {
    public static z a(Context context) {
        // The context is ignored in this stub, unlike ExoPlayerFactory, which builds the player's
        // renderers from it.
        return new z();
    }
}
