/*
 * Path helper with one static method that cuts a URL or path down to its last segment.
 */
package com.base.common.file;

public final class FileNameUtil {
    /** The last path segment of a URL or path, without any query or fragment. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        end = name.indexOf('#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        // With no slash lastIndexOf returns -1 and the whole string is kept; "a/b/c.png?v=2" gives
        // "c.png".
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
