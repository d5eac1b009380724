/*
 * True only when external storage is mounted read-write; read-only media give false.
 */
package com.dallevik.nongdan.utils;

import android.os.Environment;

/**
 * External storage state.
 */
public class SDTools {

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
