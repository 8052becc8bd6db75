/*
 * Both methods open the same private preferences file named by PREF_NAME, so a key written by
 * setPref is what getPref reads back.
 */
package com.garneren.creativephoto.utils;

import android.content.Context;

/**
 * Boolean flags kept in the app's SharedPreferences.
 */
public class PrefUtils {
    private static final String PREF_NAME = "creativephoto_pref";

    public static void setPref(Context context, String key, boolean value) {
        // apply() updates the in-memory value at once and saves to disk in the background.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getPref(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
