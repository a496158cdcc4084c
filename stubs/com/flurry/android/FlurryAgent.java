// Stand-in for the Flurry analytics SDK (an analytics service, not rebuilt here): it sends nothing; events and errors go to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.d(TAG, "error " + errorId + ": " + message + " (" + errorClass + ")");
    }

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        /**
         * Starts no session and ignores the key, unlike Flurry, whose build initialises the agent.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
