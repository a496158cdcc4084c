/*
 * Builds paths under the top of shared storage and reads and writes UTF-8 text files there. Every
 * method swallows I/O errors and returns a fallback instead. writeFile writes to a temporary file
 * first and renames it onto the target.
 */
package com.drarivio.ios.main.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Small file helpers: the app's own data folder on shared storage and text files in it. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The folder named after the product at the top of shared storage. */
    public static String getDir(String productName) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + productName;
    }

    /** Creates dir and an empty file name in it when they are missing. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // The results of mkdirs and createNewFile are not checked, so the returned File may not
        // exist.
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFile(String dir, String name) {
        // Bytes are gathered in 8 KB chunks and decoded only at the end, so a multi-byte character
        // split across two chunks decodes intact.
        try (InputStream in = new FileInputStream(new File(dir, name))) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new String(text.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Replaces the file's text with content; a failure leaves the file as it was. */
    public static void writeFile(String content, String dir, String name) {
        new File(dir).mkdirs();
        // The text goes to name.tmp beside the target; a write error deletes it and returns,
        // leaving the target untouched.
        File temp = new File(dir, name + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            temp.delete();
            return;
        }
        // If renaming onto the target fails, the temporary file is deleted and nothing else
        // changes.
        if (!temp.renameTo(new File(dir, name))) {
            temp.delete();
        }
    }

    /** The folder at path, created when missing; recordings are written into it. */
    public static File getOutputDir(String path) {
        File dir = new File(path);
        // The mkdirs result is not checked; the caller gets the File either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
