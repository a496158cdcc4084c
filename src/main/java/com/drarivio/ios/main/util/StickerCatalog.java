/*
 * Static, process-wide holder of the sticker catalogue. Nothing in this class fills it, and
 * RemoteConfigManager's loads leave it untouched.
 */
package com.drarivio.ios.main.util;

import java.util.ArrayList;

/**
 * The online sticker catalogue the camera screen shows: packs and the effect, glasses, scene and
 * summer lists, complete when each list holds count items. With no remote config they stay empty.
 */
public final class StickerCatalog {
    /**
     * Each group pairs a count with its lists, and only packs carry titles and links besides urls
     * and thumbs. All fields are public and unlocked, so writes and reads must stay on one thread.
     */
    public static int packCount;
    public static ArrayList<String> packUrls = new ArrayList<String>();
    public static ArrayList<String> packThumbs = new ArrayList<String>();
    public static ArrayList<String> packTitles = new ArrayList<String>();
    public static ArrayList<String> packLinks = new ArrayList<String>();
    public static int effectCount;
    public static ArrayList<String> effectUrls = new ArrayList<String>();
    public static ArrayList<String> effectThumbs = new ArrayList<String>();
    public static int glassesCount;
    public static ArrayList<String> glassesUrls = new ArrayList<String>();
    public static ArrayList<String> glassesThumbs = new ArrayList<String>();
    public static int sceneCount;
    public static ArrayList<String> sceneUrls = new ArrayList<String>();
    public static ArrayList<String> sceneThumbs = new ArrayList<String>();
    public static int summerCount;
    public static ArrayList<String> summerUrls = new ArrayList<String>();
    public static ArrayList<String> summerThumbs = new ArrayList<String>();

    private StickerCatalog() {
    }
}
