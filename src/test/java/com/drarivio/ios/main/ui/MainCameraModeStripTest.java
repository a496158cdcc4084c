package com.drarivio.ios.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import com.drarivio.ios.main.indicator.IndicatorState;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The camera screen's mode strip, settings grid, collage and side buttons, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainCameraModeStripTest {
    static MainCameraActivity start() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainCameraActivity a = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        a.glRender.onSurfaceCreated(null, null);
        a.glRender.onSurfaceChanged(null, 480, 640);
        drive(a);
        return a;
    }

    /** Acts as the GL host and lets the main looper and the camera thread run. */
    static void drive(MainCameraActivity a) throws Exception {
        for (int n = 0; n < 15; n++) {
            a.glRender.onDrawFrame(null);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static void drag(MainCameraActivity a, float fromX, float toX) throws Exception {
        View bar = a.findViewById(2131231166);
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        if (toX != fromX) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, toX, 20, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 20, 0));
        drive(a);
    }

    static void tapSlot(MainCameraActivity a, int slot) throws Exception {
        View label = a.indicatorScroller.getChildAt(slot);
        float x = (label.getLeft() + label.getRight()) / 2f;
        drag(a, x, x);
    }

    @Test
    public void tapAndSwipeOnTheStripSwitchTheMode() throws Exception {
        MainCameraActivity a = start();
        assertEquals(2, IndicatorState.getCurrentIndex());
        tapSlot(a, 1);
        assertEquals(1, IndicatorState.getCurrentIndex());
        assertTrue(a.isVideoMode && a.isMode2);
        assertEquals("collage_useless", a.settingStates.get(8));
        assertEquals(View.VISIBLE, a.videoModeButton.getVisibility());
        drag(a, 200, 100);
        assertEquals(2, IndicatorState.getCurrentIndex());
        assertTrue(!a.isVideoMode && a.isMode3);
        assertEquals("collage_off", a.settingStates.get(8));
        tapSlot(a, 4);
        assertEquals(4, IndicatorState.getCurrentIndex());
        assertTrue(a.isMode5);
        assertEquals(View.INVISIBLE, a.flashIndicator.getVisibility());
    }

    @Test
    public void theModeLeftLastIsSelectedAgainAtStart() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("indicator_select_index_when_finish", 4).apply();
        MainCameraActivity a = start();
        assertEquals(4, IndicatorState.getCurrentIndex());
        assertTrue(a.isMode5);
    }
}
