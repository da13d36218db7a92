/*
 * Static helpers that read and write typed values in the app's default shared preferences. Every
 * put commits synchronously before it returns, so a read that follows, from any component, sees
 * the new value.
 */
package com.tallevel.voicechanger.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, the same file the settings screen
 * persists its preferences to.
 */
public class Prefs {

    /**
     * Looks up the default preferences for the given context on every call instead of keeping a
     * cached reference.
     */
    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString2(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    /**
     * commit() blocks until the value is stored and returns a success flag, which every put here
     * ignores.
     */
    public static void putString2(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static void putInt2(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }
}
