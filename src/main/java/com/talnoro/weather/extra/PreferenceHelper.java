/*
 * Static string read and write helpers over one preferences store that every screen uses.
 */
package com.talnoro.weather.extra;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Saved values live in the app's default SharedPreferences; an absent key reads as "".
 */
public class PreferenceHelper {

    public static void saveToUserDefaults(Context context, String key, String value) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getFromUserDefaults(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
