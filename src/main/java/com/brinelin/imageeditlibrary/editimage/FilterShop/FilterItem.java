/*
 * Holds one pack's listing data plus two flags that the store updates: downloading is set when a
 * fetch starts, and downloaded marks a pack already on disk.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

/** One filter pack in the store: its key (also its preference and folder name) and state. */
public class FilterItem {
    public String key;
    public String name;
    public String groupClass;
    public String size;
    public boolean downloading;
    public boolean downloaded;

    public FilterItem(String key, String name, String groupClass, String size) {
        this.key = key;
        this.name = name;
        this.groupClass = groupClass;
        this.size = size;
    }
}
