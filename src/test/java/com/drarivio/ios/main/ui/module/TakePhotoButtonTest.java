/*
 * Feeds a TakePhotoButton raw touch events and checks which of its tap, hold and zoom callbacks
 * fire, and in what order. Each callback appends one word to a shared buffer, so the whole
 * sequence is checked as one string. Time moves only when the main looper is idled, so the gap
 * between down and up decides whether a press counts as a tap or a hold.
 */
package com.drarivio.ios.main.ui.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The shutter tells a tap (photo) from a hold (video until release) and a drag while held (zoom). */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoButtonTest {
    /**
     * Collects callback words in the order they fire; the test clears it between scenarios.
     */
    private final StringBuilder events = new StringBuilder();

    private TakePhotoButton button() {
        TakePhotoButton button = new TakePhotoButton(RuntimeEnvironment.getApplication(), null);
        button.setTapListener(() -> events.append("tap "));
        button.setHoldListener(new TakePhotoButton.HoldListener() {
            @Override
            public void onHoldStart() {
                events.append("hold ");
            }

            @Override
            public void onHoldEnd() {
                events.append("release ");
            }
        });
        button.setZoomListener(new TakePhotoButton.ZoomListener() {
            @Override
            public void onZoom(float zoom) {
                events.append("zoom ");
            }

            @Override
            public void onZoomEnd() {
                events.append("zoomEnd ");
            }
        });
        return button;
    }

    private static void touch(TakePhotoButton button, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event is built with the current uptime as its down time and event time, at x = 10
        // and the given y, with no meta state.
        button.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void tapTakesAPhotoAndHoldRecordsUntilRelease() {
        TakePhotoButton button = button();
        touch(button, MotionEvent.ACTION_DOWN, 500);
        touch(button, MotionEvent.ACTION_UP, 500);
        // Idling a whole second after the up shows that no delayed hold fires once a quick press
        // has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("tap ", events.toString());

        events.setLength(0);
        touch(button, MotionEvent.ACTION_DOWN, 500);
        // 600 ms pass with the finger still down, long enough for the button to start a hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The finger moves up by 200 px while held, which the button reports as zoom.
        touch(button, MotionEvent.ACTION_MOVE, 300);
        touch(button, MotionEvent.ACTION_UP, 300);
        // On release, zoomEnd comes before release, so the zoom is closed before the hold ends.
        assertEquals("hold zoom zoomEnd release ", events.toString());
    }
}
