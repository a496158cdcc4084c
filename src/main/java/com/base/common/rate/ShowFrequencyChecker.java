/*
 * Decides at random whether to show something, based on the current hour. Inside either night time
 * frame it returns true with a 1 in night_show_frequncy chance, otherwise with a 1 in
 * day_show_frequncy chance. Both values are read as strings from default shared preferences and
 * default to 1, which always returns true.
 */
package com.base.common.rate;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class ShowFrequencyChecker {
    public static int showCounter;

    public static boolean shouldShow(Context context) {
        Random random = new Random();
        TimeZone.setDefault(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        int hour = Integer.valueOf(new SimpleDateFormat("HH").format(Calendar.getInstance().getTime()));
        // A non-numeric value makes Integer.valueOf throw, and zero or a negative value makes
        // nextInt throw, because its bound must be positive.
        int dayFrequency = Integer.valueOf(
                PreferenceManager.getDefaultSharedPreferences(context).getString("day_show_frequncy", "1"));
        int nightFrequency = Integer.valueOf(
                PreferenceManager.getDefaultSharedPreferences(context).getString("night_show_frequncy", "1"));
        String nightTime1 = PreferenceManager.getDefaultSharedPreferences(context).getString("night_time_frame_1", "0-9");
        String nightTime2 = PreferenceManager.getDefaultSharedPreferences(context).getString("night_time_frame_2", "18-24");
        String[] nightFrame1 = nightTime1.split("-");
        String[] nightFrame2 = nightTime2.split("-");
        // Inside a night frame the night frequency applies, otherwise the day frequency
        if ((hour > Integer.valueOf(nightFrame1[0]) && hour < Integer.valueOf(nightFrame1[1])) || (
                hour > Integer.valueOf(nightFrame2[0]) && hour < Integer.valueOf(nightFrame2[1]))) {
            if (random.nextInt(nightFrequency) == 0) {
                return true;
            }
        } else if (random.nextInt(dayFrequency) == 0) {
            return true;
        }
        return false;
    }
}
