/*
 * Extracts a zip file entry by entry into a destination folder. The folder is created first. Each
 * entry's canonical path is checked against the folder's before anything is written, and the first
 * bad entry stops extraction with an IOException.
 */
package com.talvivia.android.solo.video.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks the archive into destDir, keeping its sub-folders. Entries that would land outside
     * destDir are refused.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File root = new File(destDir);
        root.mkdirs();
        // The trailing separator stops a sibling folder from matching the prefix: "/data/out"
        // would otherwise accept "/data/outside/x". An entry that resolves to destDir itself lacks
        // that separator and is refused too.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../x.txt" is caught
                // here before any file is written.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("Entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders may not have their own directory entries in the archive, so they
                // are created here.
                target.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    // read on a ZipInputStream stops at the end of the current entry, so each file
                    // gets only its own bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
