/*
 * Builds the path of a named folder inside the public Pictures directory.
 */
package com.dorvilia.talkpallive.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * the album's folder in the public pictures directory
     */
    public static String getDirPath(String albumName) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // This only returns the path; the folder is not created or checked here.
        return new File(pictures, albumName).getAbsolutePath();
    }
}
