package com.drarivio.ios.main.feedback;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text files of the feedback screen, kept in a folder named after the product on external
 * storage. Failures leave the file as it was and read as "".
 */
public class FileUtil {
    public static String getDir(String productName) {
        return new File(Environment.getExternalStorageDirectory(), productName).getPath();
    }

    public static void createFile(String dir, String name) {
        try {
            new File(dir).mkdirs();
            new File(dir, name).createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFile(String content, String dir, String name) {
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }
}
