/*
 * Static hook that takes a context and a download duration in milliseconds; it keeps no state.
 */
package com.base.common.util;

import android.content.Context;

/** Analytics event for a finished download; this build has no analytics service, so nothing is sent. */
public final class DownloadStats {
    public static void recordDuration(Context context, long millis) {
    }
}
