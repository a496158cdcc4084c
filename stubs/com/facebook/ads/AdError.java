// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; why an ad did not load.
package com.facebook.ads;

public class AdError {
    /**
     * No error code, unlike the SDK's NO_FILL, whose code is 1001.
     */
    public static final AdError NO_FILL = new AdError("No fill");
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
