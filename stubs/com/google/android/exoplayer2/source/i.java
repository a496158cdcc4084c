package com.google.android.exoplayer2.source;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.k;

/** Stand-in for ExtractorMediaSource (obfuscated name i): the media to play; a/a_2 is its Factory. */
public class i {
    public final Context context;
    public final Uri uri;

    i(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static class a {
        private final k dataSourceFactory;

        public a(k dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public i a(Uri uri) {
            // Only the factory's context is kept, unlike ExoPlayer, whose media source reads the
            // URI through the data source factory.
            return new i(dataSourceFactory.context, uri);
        }
    }

    public static final class a_2 extends a {
        public a_2(k dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
