/*
 * Wires an IndicatorView into an activity and records what its mode changes report. A tap sends a
 * "click_indicator_btn" local broadcast, and scrolling calls OnModeChangeListener. The test gives
 * the view its scroller, makes the view the click listener of every label, and sets the start
 * index through the static IndicatorState. It then checks the index, the label colours and the
 * exact order of events.
 */
package com.drarivio.ios.main.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.drarivio.ios.main.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {
    /** A tap on a label selects its mode; a swipe steps one mode and reports where it settles. */
    @Test
    public void tapAndScrollSelectTheMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorView view = new IndicatorView(activity, null);
        activity.setContentView(view);
        // The scroller field is given the view found under native_ad_layout_1.
        view.scroller = view.findViewById(R.id.native_ad_layout_1);
        // The array order of the labels matches the mode indexes: Photo is 2 and Live is 3.
        int[] labels = {R.id.PhotoSphere, R.id.Panorama, R.id.Photo, R.id.Live, R.id.TimeLapse, R.id.SlowMotion};
        for (int id : labels) {
            view.findViewById(id).setOnClickListener(view);
        }
        List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add("tap");
            }
        }, new IntentFilter("click_indicator_btn"));
        view.setOnScrollerViewStausChange(new IndicatorView.OnModeChangeListener() {
            @Override
            public void onScrolling(int future) {
                events.add("scrolling " + future);
            }

            @Override
            public void onSettled(int result) {
                events.add("settled " + result);
            }
        });
        // IndicatorState is static, so the start index is set explicitly and the looper idled
        // before the taps.
        IndicatorState.setCurrentIndex(2);
        shadowOf(Looper.getMainLooper()).idle();

        view.findViewById(R.id.Live).performClick();
        assertEquals(3, IndicatorState.getCurrentIndex());
        // The selected label turns opaque yellow, and the others stay opaque white.
        assertEquals(0xFFFFFF00, ((TextView) view.findViewById(R.id.Live)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) view.findViewById(R.id.Photo)).getCurrentTextColor());

        // scrollToNext(true) yields only "settled 4". scrollToPrevious(false) yields "scrolling 3"
        // and, after its 1000 ms of animation have run, "settled 3".
        view.scrollToNext(true);
        shadowOf(Looper.getMainLooper()).idle();
        view.scrollToPrevious(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, IndicatorState.getCurrentIndex());
        // A tap only adds the broadcast's "tap", with no scroll callbacks.
        assertEquals("[tap, settled 4, scrolling 3, settled 3]", events.toString());
    }
}
