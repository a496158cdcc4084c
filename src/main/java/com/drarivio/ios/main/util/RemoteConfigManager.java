/*
 * Holds only static state, shared with OnlineEffectData. Each load method zeroes its own count
 * here and the matching count there, and empties its regional URL lists. Calling a load again
 * leaves the same result, and none of the loads read their context.
 */
package com.drarivio.ios.main.util;

import android.content.Context;

import com.base.common.util.NetworkUtil;

import java.util.ArrayList;

/**
 * The online effect catalogues (new, glasses, scenes, frames, summer): item counts and the
 * encrypted download addresses, one list per region (cn while testMode is set, else us). No
 * remote config service is rebuilt here, so every load answers the defaults: no online items.
 * updateInProgress is set after a failed or slow download and cleared by a finished one.
 */
public final class RemoteConfigManager {
    public static boolean testMode;
    public static boolean updateInProgress;
    public static String updateTag = "update";
    public static String configKey = "config";

    public static int newCount;
    public static int newRedPointCount;
    public static int glassesCount;
    public static int scenesCount;
    public static int frameCount;
    public static int summerCount;

    public static ArrayList<String> glassesUsUrls = new ArrayList<String>();
    public static ArrayList<String> glassesCnUrls = new ArrayList<String>();
    public static ArrayList<String> scenesUsUrls = new ArrayList<String>();
    public static ArrayList<String> scenesCnUrls = new ArrayList<String>();
    public static ArrayList<String> summerUsUrls = new ArrayList<String>();
    public static ArrayList<String> summerCnUrls = new ArrayList<String>();

    private RemoteConfigManager() {
    }

    /**
     * A plain pass-through to NetworkUtil; none of the load methods here consult it.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * The new-effect catalogue has no URL lists here, so only the two counts and
     * OnlineEffectData.newEffectCount are reset.
     */
    public static void loadNewConfig(Context context) {
        newCount = 0;
        newRedPointCount = 0;
        OnlineEffectData.newEffectCount = 0;
    }

    public static void loadGlassesConfig(Context context) {
        glassesCount = 0;
        glassesUsUrls.clear();
        glassesCnUrls.clear();
        // Only OnlineEffectData's count is touched; its glassesEffectUrls and glassesEffectThumbs
        // keep whatever they held.
        OnlineEffectData.glassesEffectCount = 0;
    }

    public static void loadScenesConfig(Context context) {
        scenesCount = 0;
        scenesUsUrls.clear();
        scenesCnUrls.clear();
        OnlineEffectData.sceneEffectCount = 0;
    }

    /**
     * Frames have no regional lists in this class, so only the two counts are reset.
     */
    public static void loadFrameConfig(Context context) {
        frameCount = 0;
        OnlineEffectData.frameEffectCount = 0;
    }

    public static void loadSummerConfig(Context context) {
        summerCount = 0;
        summerUsUrls.clear();
        summerCnUrls.clear();
        OnlineEffectData.summerEffectCount = 0;
    }

    /** With no remote config there is no newer version to offer. */
    public static void checkVersionUpdate(Context context) {
        // The flag ends up false whatever it held before, so a flag set by a failed download does
        // not outlast this check.
        updateInProgress = false;
    }
}
