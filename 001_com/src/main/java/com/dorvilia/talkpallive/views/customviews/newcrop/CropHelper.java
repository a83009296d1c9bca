package com.dorvilia.talkpallive.views.customviews.newcrop;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where cropped pictures go: one file per crop in a cache folder on external storage.
 */
public class CropHelper {

    public static final String CROP_CACHE_FOLDER = "PhotoCropper";

    private static File cacheFolder() {
        return new File(Environment.getExternalStorageDirectory(), CROP_CACHE_FOLDER);
    }

    /**
     * A new, unused file Uri in the cache folder, which is made if it is missing.
     */
    public static Uri generateUri() {
        File folder = cacheFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = String.format("image-%d.jpg", System.currentTimeMillis());
        return Uri.fromFile(new File(folder, name));
    }

    /**
     * Deletes every file in the cache folder; true when all are gone.
     */
    public static boolean clearCache() {
        File folder = cacheFolder();
        boolean cleared = true;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                cleared &= file.delete();
            }
        }
        return cleared;
    }
}
