/*
 * A plain holder; ImageProductActivity builds one per album, and the all-items album shares its
 * list with ImageSelection.allImages.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

/** A named group of images: one album of the gallery. */
public class Folder {
    public String name;
    public ArrayList<Image> images;

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }
}
