/*
 * Stores and reads boolean flags in the app's default shared preferences. A key never saved reads
 * as false, so every flag starts off until saveBool sets it.
 */
package com.syrorel.fb.video.videodownloader.helper;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {

    public static void saveBool(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBool(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
