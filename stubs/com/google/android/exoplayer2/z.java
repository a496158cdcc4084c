package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import com.google.android.exoplayer2.source.i;

import java.util.ArrayList;

/**
 * Stand-in for SimpleExoPlayer (obfuscated name z): plays through android.media.MediaPlayer and
 * reports ready (3, after preparing and after each seek), ended (4) and errors to its listeners.
 */
public final class z {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final ArrayList<s.a> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private float speed = 1f;

    z() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                a(new r(speed));
                a(playWhenReady);
                report(3);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                report(3);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report(4);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
    }

    /** Prepares the source; ready (3) follows once the media is open. */
    public void a(i source) {
        try {
            mediaPlayer.setDataSource(source.context, source.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e));
        }
    }

    public void a(s.a listener) {
        listeners.add(listener);
    }

    public void b(s.a listener) {
        listeners.remove(listener);
    }

    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /** Seeks to a position in milliseconds. */
    public void a(long positionMs) {
        // A seek made before the media is prepared is dropped in this stub, unlike ExoPlayer,
        // which keeps the position and starts playback from it.
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Plays when true, pauses when false; before the media is ready it is remembered. */
    public void a(boolean play) {
        playWhenReady = play;
        if (!prepared) {
            return;
        }
        if (play && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!play && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void a(r parameters) {
        speed = parameters.a;
        // MediaPlayer changes speed from Android 6; before it clips play at normal speed.
        if (prepared && android.os.Build.VERSION.SDK_INT >= 23) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** Current position in milliseconds. */
    public long d() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Current position in milliseconds. */
    public long i() {
        return d();
    }

    /** Duration in milliseconds. */
    public long k() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void f() {
        prepared = false;
        mediaPlayer.release();
    }

    private void report(int state) {
        for (s.a listener : new ArrayList<>(listeners)) {
            listener.b(state);
        }
    }

    private void fail(String message) {
        for (s.a listener : new ArrayList<>(listeners)) {
            listener.a(new ExoPlaybackException(message));
        }
    }
}
