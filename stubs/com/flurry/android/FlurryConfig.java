// Stand-in for the Flurry analytics SDK (not rebuilt here): a remote config that holds no values, so every key answers the caller's default; fetch and activate complete at once, on the main thread. The first fetch in a process brings a config (later ones find no change), and activating makes it current once.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class FlurryConfig {
    private static FlurryConfig instance;
    private final Object application;
    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    private boolean fetched;
    /** A fetched config that activateConfig has not yet made current. */
    private boolean pending;

    private FlurryConfig(Object application) {
        this.application = application;
    }

    /** One config per running application, as one per process on a device. */
    public static synchronized FlurryConfig getInstance() {
        Object application;
        try {
            application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            application = null;
        }
        if (instance == null || instance.application != application) {
            instance = new FlurryConfig(application);
        }
        return instance;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public void fetchConfig() {
        post(new Runnable() {
            @Override
            public void run() {
                boolean changed = !fetched;
                fetched = true;
                pending |= changed;
                for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
                    if (changed) {
                        listener.onFetchSuccess();
                    } else {
                        listener.onFetchNoChange();
                    }
                }
            }
        });
    }

    public boolean activateConfig() {
        if (!pending) {
            return false;
        }
        pending = false;
        post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
                    // Always passes false, meaning not from cache, and onFetchError is never
                    // called, unlike Flurry, which reports failed fetches and cached activations.
                    listener.onActivateComplete(false);
                }
            }
        });
        return true;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
