/*
 * Unpacks effect archives in two passes over the same archive. readEntries lists every entry
 * grouped by its first path segment, and the caller may drop groups from that map. extract then
 * writes only the entries still listed. Both passes walk the archive with ZipInputStream, so
 * extract needs a fresh stream from the archive's start, because readEntries reads its stream to
 * the end.
 */
package com.drarivio.ios.main.glasses.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Reads the entry list of an effect archive, then extracts the listed entries into a folder. */
public final class ZipUtil {
    /** One archive entry: its path inside the archive and whether it is a folder. */
    public static final class Entry {
        public final String name;
        public final boolean directory;

        Entry(String name, boolean directory) {
            this.name = name;
            this.directory = directory;
        }
    }

    private ZipUtil() {
    }

    /** The archive's entries grouped by their top-level folder ("" for files at the top). */
    public static Map<String, ArrayList<Entry>> readEntries(InputStream input) throws IOException {
        Map<String, ArrayList<Entry>> entries = new LinkedHashMap<>();
        ZipInputStream zip = new ZipInputStream(input);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String name = e.getName();
            int slash = name.indexOf('/');
            // For example "glasses/frame.png" and the folder entry "glasses/" both go under
            // "glasses", while "readme.txt" goes under "". The LinkedHashMap keeps groups in the
            // order they first appear.
            String top = slash < 0 ? "" : name.substring(0, slash);
            ArrayList<Entry> group = entries.get(top);
            if (group == null) {
                group = new ArrayList<>();
                entries.put(top, group);
            }
            group.add(new Entry(name, e.isDirectory()));
        }
        return entries;
    }

    /** Writes each entry of the archive that entries lists under dir; others are skipped. */
    public static void extract(InputStream input, File dir, Map<String, ArrayList<Entry>> entries) throws IOException {
        Map<String, Entry> wanted = new LinkedHashMap<>();
        for (ArrayList<Entry> group : entries.values()) {
            for (Entry entry : group) {
                // Keyed by the full entry name, so a name listed twice keeps its last Entry.
                wanted.put(entry.name, entry);
            }
        }
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(input);
        byte[] buffer = new byte[8192];
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            Entry entry = wanted.get(e.getName());
            File target = new File(dir, e.getName());
            // Skips entries that are not listed and entries whose canonical path leaves dir, such
            // as "../x" or one that resolves to dir itself. root ends with the separator, so a
            // sibling folder such as "fxOther" next to "fx" does not match the prefix.
            if (entry == null || !target.getCanonicalPath().startsWith(root)) {
                continue;
            }
            if (entry.directory) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                // read returns -1 at the end of the current entry, which ends the copy for this
                // file only.
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
