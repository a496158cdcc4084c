/*
 * Static, process-wide holder of the online effect lists. Every field is public and mutable, and
 * nothing here locks, so writers and readers must stay on one thread.
 */
package com.drarivio.ios.main.util;

import java.util.ArrayList;

/**
 * The online effect lists the camera screen shows (addresses, thumbnails, titles), complete when
 * each list holds count items. RemoteConfigManager's loads set the counts; with no remote config
 * they stay empty.
 */
public final class OnlineEffectData {
    /**
     * RemoteConfigManager's loads reset these counts to 0 but never clear the lists below, so a
     * list can hold more items than its count says.
     */
    public static int newEffectCount;
    /**
     * Each group is a count plus lists named after it (urls and thumbs); only the new-effect group
     * also has titles and extras.
     */
    public static ArrayList<String> newEffectUrls = new ArrayList<String>();
    public static ArrayList<String> newEffectThumbs = new ArrayList<String>();
    public static ArrayList<String> newEffectTitles = new ArrayList<String>();
    public static ArrayList<String> newEffectExtras = new ArrayList<String>();
    public static int summerEffectCount;
    public static ArrayList<String> summerEffectUrls = new ArrayList<String>();
    public static ArrayList<String> summerEffectThumbs = new ArrayList<String>();
    public static int sceneEffectCount;
    public static ArrayList<String> sceneEffectUrls = new ArrayList<String>();
    public static ArrayList<String> sceneEffectThumbs = new ArrayList<String>();
    public static int frameEffectCount;
    public static ArrayList<String> frameEffectUrls = new ArrayList<String>();
    public static ArrayList<String> frameEffectThumbs = new ArrayList<String>();
    public static int glassesEffectCount;
    public static ArrayList<String> glassesEffectUrls = new ArrayList<String>();
    public static ArrayList<String> glassesEffectThumbs = new ArrayList<String>();

    private OnlineEffectData() {
    }
}
