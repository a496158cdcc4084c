/*
 * Checks that ShowFrequencyChecker chooses between the day and the night show frequency by the
 * current local hour. noonWith moves the default time zone so that the local hour is noon, then
 * writes both frequencies and the night frame into the default preferences. restoreZone puts the
 * zone back after each test so later tests are not affected. As the asserts expect, a frequency of
 * 1 leads to a show and 1000000 to none, so each pair shows which of the two frequencies was used.
 */
package com.base.common.rate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RateRulesTest {
    /**
     * The zone in force before the test, saved so restoreZone can put it back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Picks a zone where it is now about noon, then stores the frequencies and night frame. */
    private Context noonWith(String day, String night, String frame) {
        // Example: at 15:00 UTC the offset is -3, so the zone becomes GMT-03:00 and the local hour
        // is 12; at 02:00 UTC the offset is +10, giving GMT+10:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = 12 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("day_show_frequncy", day).putString("night_show_frequncy", night)
                .putString("night_time_frame_1", frame).commit();
        return context;
    }

    @Test
    public void frequencyCheckerUsesDayOrNightFrequencyByHour() {
        // Noon is outside the default frames 0-9 and 18-24: the day frequency decides.
        assertTrue(ShowFrequencyChecker.shouldShow(noonWith("1", "1000000", "0-9")));
        assertFalse(ShowFrequencyChecker.shouldShow(noonWith("1000000", "1", "0-9")));
        // A frame around noon makes the night frequency decide.
        assertFalse(ShowFrequencyChecker.shouldShow(noonWith("1", "1000000", "10-14")));
        assertTrue(ShowFrequencyChecker.shouldShow(noonWith("1000000", "1", "10-14")));
    }
}
