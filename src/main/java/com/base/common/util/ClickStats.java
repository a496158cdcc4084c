/*
 * Static hook that callers invoke on a tool tap; it takes no arguments and returns at once.
 */
package com.base.common.util;

/** Analytics event for a tool tap; this build has no analytics service, so nothing is sent. */
public final class ClickStats {
    public static void record() {
    }
}
