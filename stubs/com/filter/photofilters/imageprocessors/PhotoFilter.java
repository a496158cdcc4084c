// Stand-in for the photofilters library's sub-filter: one step that changes ARGB pixels in place.
package com.filter.photofilters.imageprocessors;

public interface PhotoFilter {
    void apply(int[] pixels, int width, int height);
}
