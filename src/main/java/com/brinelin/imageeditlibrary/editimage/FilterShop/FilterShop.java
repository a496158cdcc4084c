/*
 * Derives a downloaded pack's filter names and file paths from its lut folder alone. names lists,
 * sorts and strips the files, and the path builders rebuild paths from those names, so all three
 * arrays line up index by index.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import java.io.File;
import java.util.Arrays;

/**
 * Files of a downloaded filter pack: <files>/<pack>/lut/<name>.png holds the colour lookup
 * tables and <files>/<pack>/thumb/<name>.png their thumbnails.
 */
public final class FilterShop {
    private FilterShop() {
    }

    private static String[] names(String filesDir, String pack) {
        String[] list = new File(filesDir + "/" + pack + "/lut").list();
        // A missing folder, such as a pack not yet downloaded, yields an empty array.
        if (list == null) {
            return new String[0];
        }
        Arrays.sort(list);
        for (int i = 0; i < list.length; i++) {
            // Cuts at the last dot, so soft.png gives soft; a name without a dot stays whole.
            list[i] = list[i].substring(0, list[i].lastIndexOf('.') < 0 ? list[i].length() : list[i].lastIndexOf('.'));
        }
        return list;
    }

    public static String[] getFilterNames(String filesDir, String pack) {
        return names(filesDir, pack);
    }

    public static String[] listFilterFiles(String filesDir, String pack) {
        String[] list = names(filesDir, pack);
        for (int i = 0; i < list.length; i++) {
            list[i] = filesDir + "/" + pack + "/lut/" + list[i] + ".png";
        }
        return list;
    }

    public static String[] getThumbnailPaths(String filesDir, String pack) {
        String[] list = names(filesDir, pack);
        for (int i = 0; i < list.length; i++) {
            list[i] = filesDir + "/" + pack + "/thumb/" + list[i] + ".png";
        }
        return list;
    }
}
