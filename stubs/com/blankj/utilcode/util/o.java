// Stand-in for the Blankj utilcode library (not served on Maven Central): ZipUtils under its obfuscated name.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class o {
    private o() {
    }

    public static List<File> a(String zipPath, String destDir) throws IOException {
        return ZipUtils.unzipFile(zipPath, destDir);
    }
}
