/*
 * Holds one listing entry's four fields, the same four that FilterItem's constructor takes.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

/** A filter pack as the store's listing (filter_shop.json) describes it. */
public class JsonFilterData {
    public String key;
    public String name;
    public String groupClass;
    public String size;
}
