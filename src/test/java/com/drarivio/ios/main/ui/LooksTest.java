package com.drarivio.ios.main.ui;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import com.drarivio.ios.main.filter.helper.FilterType;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The camera screen's looks: filter strip, beauty and tone, lens effects, AR effects. */
@RunWith(RobolectricTestRunner.class)
public class LooksTest {
    Application app;
    ActivityController<MainCameraActivity> controller;
    MainCameraActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
    }

    /** Starts the camera screen as the app does and acts as its GL host for one frame. */
    void start() {
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        activity = controller.get();
        idle();
        activity.glRender.onSurfaceCreated(null, null);
        activity.glRender.onSurfaceChanged(null, 720, 1280);
        activity.glRender.onDrawFrame(null);
    }

    static void idle() {
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void filterButtonOpensTheStripAndAPickedFilterJoinsTheChain() {
        assertFalse(activity.filterList.isShown());
        activity.filterButton.performClick();
        idle();
        assertTrue(activity.filterList.isShown());
        FilterType picked = activity.cameraController.getFilterType(3);
        activity.filterList.findViewHolderForAdapterPosition(3).itemView.findViewById(2131231047).performClick();
        activity.glRender.onDrawFrame(null);
        assertEquals(picked, activity.glRender.filterType);
        assertEquals(1, activity.glRender.filterTags.indexOf("group_filter"));
        assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
        // The filter tag takes it off again.
        activity.filterPanel.performClick();
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertEquals(-1, activity.glRender.filterTags.indexOf("group_filter"));
    }

    @Test
    public void beautyAndToneLevelsAreAppliedKeptAndRestored() {
        activity.beautyButton.performClick();
        idle();
        assertTrue(activity.pageViewPager.isShown());
        activity.pageViewPager.findViewById(2131231435).performClick(); // skin level 4
        assertEquals(4, prefs().getInt("preference_rear_beauty_level", 0));
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
        activity.effectTab.performClick(); // the tone tab
        activity.pageViewPager.findViewById(2131231535).performClick(); // tone level 2
        assertEquals(2, prefs().getInt("preference_beauty_tone_level", 0));
        assertEquals(4, prefs().getInt("preference_rear_beauty_level", 0));
        assertTrue(activity.glRender.hasTone());
        controller.pause().stop().destroy();
        start();
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
        assertTrue(activity.glRender.hasTone());
        // Level 0 of the tone row takes the tone off.
        activity.effectTab.performClick();
        activity.pageViewPager.findViewById(2131231539).performClick();
        assertFalse(activity.glRender.hasTone());
        assertTrue(activity.glRender.filterTags.contains("group_beauty"));
    }
}
