/*
 * Plain mutable holder with no checks: the int fields start at 0 and frames at an empty list that
 * callers fill in place.
 */
package com.drarivio.ios.main.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What a video-to-GIF conversion takes: the sampling rate, the span in seconds, the output size
 * and the frames taken so far.
 */
public class GifParams {
    public int framesPerSecond;
    public int startSecond;
    public int endSecond;
    public int width;
    public int height;
    public ArrayList<Bitmap> frames = new ArrayList<>();
}
