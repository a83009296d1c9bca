// Stand-in for RePlugin's FileUtils (replugin-host-lib): file deletion.
package com.qihoo360.replugin.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file, or the directory with all it holds; a file that is not there is fine. */
    public static void forceDelete(File file) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                forceDelete(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new UncheckedIOException(new IOException("Unable to delete " + file));
        }
    }
}
