package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for DefaultDataSourceFactory (obfuscated name k): local files and content URIs through the context. */
public final class k {
    public final Context context;

    public k(Context context, String userAgent) {
        // The user agent is ignored in this stub, unlike ExoPlayer's factory, which sends it on
        // HTTP requests.
        this.context = context;
    }
}
