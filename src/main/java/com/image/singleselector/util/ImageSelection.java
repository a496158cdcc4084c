package com.image.singleselector.util;

import com.image.singleselector.entry.Image;

import java.util.ArrayList;

/** The gallery's shared lists: the favorites (kept in favorite_table) and all loaded images. */
public final class ImageSelection {
    public static ArrayList<Image> favorites = new ArrayList<>();
    public static ArrayList<Image> allImages = new ArrayList<>();
}
