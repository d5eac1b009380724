/*
 * Thin wrappers that read and write keys in one private preferences file. Every call opens the
 * file by name, so any Context of the app reaches the same data.
 */
package com.dallevik.nongdan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file (user data saved at login).
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "nongdan_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a getInt right
        // after sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Removes every key in this file; after that, each getter returns the default it is given.
     */
    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
