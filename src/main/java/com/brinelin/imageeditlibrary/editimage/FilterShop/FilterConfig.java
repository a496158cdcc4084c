/*
 * Reads the filter_shop.json asset once, in the constructor, into two lists kept in step: the raw
 * JsonFilterData records and matching FilterItem entries, plus fixed counts.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/** The store's packs, read from the listing asset filter_shop.json, in the store's order. */
public class FilterConfig {
    public ArrayList<JsonFilterData> jsonFilters = new ArrayList<>();
    public ArrayList<FilterItem> filterItems = new ArrayList<>();
    public int groupCount;
    public int itemCount;

    public FilterConfig(Context context) {
        try (InputStream in = context.getAssets().open("filter_shop.json")) {
            // The \A delimiter makes the whole stream a single token, so one next() reads the
            // entire file.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                JsonFilterData data = new JsonFilterData();
                // key, name, class and size are all required; a missing one throws and stops the
                // loop, keeping the entries read before it.
                data.key = object.getString("key");
                data.name = object.getString("name");
                data.groupClass = object.getString("class");
                data.size = object.getString("size");
                jsonFilters.add(data);
                filterItems.add(new FilterItem(data.key, data.name, data.groupClass, data.size));
            }
        } catch (Exception e) {
        }
        groupCount = 1;
        // An unreadable or empty asset leaves both lists empty, so itemCount is 0; groupCount is 1
        // whatever was read.
        itemCount = filterItems.size();
    }
}
