/*
 * Carries one media row read from MediaStore or favorite_table. The no-argument constructor builds
 * both the comparator passed to Collections.sort and the favorites that ImageSelection fills field
 * by field.
 */
package com.image.singleselector.entry;

import java.util.Comparator;

/**
 * One photo or video: path, time (seconds), display name and duration (ms). itemType 0 is a date
 * header row in the grid (date holds its text), 1 a media row. As a Comparator it orders by time,
 * oldest first.
 */
public class Image implements Comparator<Image> {
    public String path;
    public long time;
    public String name;
    public long duration;
    public int itemType = 1;
    public String date;

    public Image() {
    }

    public Image(String path, long time, String name, long duration) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
    }

    @Override
    public int compare(Image a, Image b) {
        // Long.compare avoids the overflow that subtracting two far-apart times and casting to int
        // could give.
        return Long.compare(a.time, b.time);
    }
}
