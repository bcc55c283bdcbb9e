// Replacement for LessCode's StorageLess (LessCode is not served by any registry): external
// storage state.
package com.jayfeng.lesscode.core;

import android.os.Environment;

public class StorageLess {

    public static class Sdcard {

        /** True when external storage is mounted for reading and writing. */
        public static boolean $ready() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
    }
}
