// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; the test devices the app names.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }
}
