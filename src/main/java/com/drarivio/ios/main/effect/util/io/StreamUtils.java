/*
 * Reads a whole input stream into a string.
 */
package com.drarivio.ios.main.effect.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, even when reading or decoding fails, so callers hand the stream
            // over and must not reuse it.
            in.close();
        }
    }
}
