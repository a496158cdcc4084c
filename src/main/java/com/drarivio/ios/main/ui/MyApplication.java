/*
 * Application subclass that stores itself and its context in static fields when created,
 * initialises the utility library and caches the device's total memory. The rest of the class is
 * static flags and values that any code in the process reads and writes. The getters only hand
 * back what onCreate stored, so they return null until it has run.
 */
package com.drarivio.ios.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.List;

/**
 * The process-wide state of the camera: the running application, its memory size and the flags
 * that the camera screens share. The manifest's Application class extends it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Set once in onCreate. getContext and getAppContext both return it.
     */
    public static Context appContext;

    /** Purchase state: nothing here sets it. */
    public static boolean isPurchased;
    public static boolean isSubscribed;

    public static long totalMemoryMb;
    public static long lastClickTime;
    public static String currentCode;
    public static List<android.hardware.Camera.Size> supportedVideoSizes;

    public static boolean beautyEffectActive;
    public static boolean cameraOpened;
    public static boolean effectLoaded;
    public static boolean faceNotRequired;
    public static boolean filterEffectActive;
    public static boolean filterSelected;
    /** A scene or frame effect is on; a ratio or collage change then broadcasts its removal (a branch the receiver leaves empty). */
    public static boolean frameEffectSelected;
    public static boolean frontCameraRotated;
    public static boolean frontFlashEnabled;
    /** Mode 0 of the strip, where a tap or a hold records a clip of up to 11 s; rearModeOn is mode 1. */
    public static boolean frontModeOn;
    public static boolean holdActive;
    public static boolean isFullScreen;
    /** A clip is recording or its file is being saved; timerEnabled: the clip is recording. */
    public static boolean longPressActive;
    public static boolean oneOneMode;
    public static boolean pendingCapture;
    public static boolean pendingUpdate;
    public static boolean previewStarted;
    public static boolean rearCameraRotated;
    public static boolean rearModeOn;
    public static boolean shutterEffectOff;
    public static boolean skipCaptureFlash;
    public static boolean skipSquareCrop;
    public static boolean sleepTimerEnabled;
    public static boolean squareRatioMatched;
    public static boolean timerEnabled;
    public static boolean videoSizeChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the getTotalMemoryMb call below, which reaches the activity manager
        // through instance.
        instance = this;
        appContext = getApplicationContext();
        Utils.init(this);
        totalMemoryMb = getTotalMemoryMb();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Same result as getInstance.
     */
    public static MyApplication a() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The device's total memory in MB. */
    public static long getTotalMemoryMb() {
        // Needs instance, so it works only after onCreate has run. Called earlier, it throws a
        // NullPointerException.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, and the division truncates: 3,900,000,000 bytes gives 3719 MB.
        return info.totalMem / (1024 * 1024);
    }

    /**
     * Alias that queries the system again instead of returning the cached totalMemoryMb.
     */
    public static long getTotalMemory() {
        return getTotalMemoryMb();
    }
}
