/*
 * close accepts null and ignores IOException, so a cleanup path can close several streams without
 * one failure skipping the rest.
 */
package com.drarivio.ios.main.glasses.io;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes c when there is one, ignoring a failure to close. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
