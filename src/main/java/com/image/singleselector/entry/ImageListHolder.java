/*
 * Holds one static path list for the whole process. setImages stores a copy, so later edits to the
 * caller's list do not reach the viewer, while getImagePaths returns the stored list itself.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

/** Hands the list of paths from the screen that opens the viewer to ShowProductImageActivity. */
public final class ImageListHolder {
    private static ArrayList<String> imagePaths = new ArrayList<>();

    public static void setImages(ArrayList<String> paths) {
        imagePaths = new ArrayList<>(paths);
    }

    public static ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}
