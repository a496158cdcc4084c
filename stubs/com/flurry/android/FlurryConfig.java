// Stand-in for the Flurry analytics SDK (not rebuilt here): a remote config that holds no values, so every key answers the caller's default; fetch and activate complete at once, on the main thread.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class FlurryConfig {
    private static final FlurryConfig INSTANCE = new FlurryConfig();
    private final List<FlurryConfigListener> listeners = new ArrayList<>();

    private FlurryConfig() {
    }

    public static FlurryConfig getInstance() {
        return INSTANCE;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public void fetchConfig() {
        post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
                    listener.onFetchSuccess();
                }
            }
        });
    }

    public boolean activateConfig() {
        post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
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
