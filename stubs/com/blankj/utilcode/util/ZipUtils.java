// Stand-in for the Blankj utilcode library (not served on Maven Central): unzipping.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /** Unzips the archive into destDir and returns the files written. */
    public static List<File> unzipFile(String zipPath, String destDir) throws IOException {
        List<File> files = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (FileIOUtils.writeFileFromIS(file, new NoClose(in))) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /** Lets FileIOUtils close an entry's stream without closing the archive. */
    private static final class NoClose extends java.io.FilterInputStream {
        NoClose(InputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }
}
