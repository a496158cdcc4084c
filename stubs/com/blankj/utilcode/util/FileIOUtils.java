// Stand-in for the Blankj utilcode library (not served on Maven Central): file writing.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileIOUtils {
    private FileIOUtils() {
    }

    /** Copies the stream into the file (parents created), closes the stream; false on failure. */
    public static boolean writeFileFromIS(File file, InputStream is) {
        try (InputStream in = is) {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
