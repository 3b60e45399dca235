/*
 * Deletes the entries directly inside the external soloVideo/temp files directory on a new
 * background thread, so the call returns at once. Nothing happens when that directory is missing.
 */
package com.talvivia.android.solo.video.util.function;

import java.io.File;

public class TempFileCleaner {

    public static void clearTempFiles() {
        long tempTime = System.currentTimeMillis();
        final File tempDir = StorageFileUtils.getExternalFilesDir("soloVideo/temp");
        if (tempDir == null || !tempDir.exists() || !tempDir.isDirectory()) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] files = tempDir.list();
                    if (files == null) {
                        return;
                    }
                    for (int i = 0; i < files.length; i++) {
                        File file = new File(tempDir, files[i]);
                        // File.delete returns false for a non-empty subdirectory, so nested
                        // folders and their contents remain after a pass.
                        file.delete();
                    }
                }
            }).start();
        }
    }

}
