/*
 * Deletes the files inside the app's internal cache directory, its external cache directory (only
 * when external storage is mounted) and its internal files directory. Each clear method hands its
 * directory to deleteFilesIn, which removes only the direct children. clearAllCaches runs all
 * three in turn and returns false if any of them throws.
 */
package com.brivonex.marriage.platform.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    // /data/data/package-name/cache
    public static void clearCacheDir(Context context) {
        File cacheDir = context.getCacheDir();

        deleteFilesIn(cacheDir);
    }

    // /data/data/package-name/files
    public static void clearFilesDir(Context context) {
        File filesDir = context.getFilesDir();

        deleteFilesIn(filesDir);
    }

    // /storage/sdcard0/Android/data/<package-name>/cache
    public static void clearExternalCacheDir(Context context) {

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();

            deleteFilesIn(externalCacheDir);
        }

    }

    public static boolean clearAllCaches(Context context) {
        boolean success = true ;

        try {
            clearCacheDir(context);
            clearExternalCacheDir(context);
            clearFilesDir(context);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    private static void deleteFilesIn(File dir) {
        if(null != dir && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            for(File f : files) {
                // delete() returns false without throwing for a non-empty subdirectory, so nested
                // folders and their contents stay, and nothing reports it.
                f.delete();
            }
        }
    }


}
