/*
 * Immutable value of a save size: a label, the long-side target and the resulting pixel width and
 * height, set once in the constructor.
 */
package com.base.common.save;

/** One save size: "Original" keeps the pixels, "Middle" and "Normal" scale the long side to size. */
public class Resolution {
    public final String name;
    public final int size;
    public final int width;
    public final int height;

    public Resolution(String name, int size, int width, int height) {
        this.name = name;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
