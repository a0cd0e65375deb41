/*
 * Thin wrapper over the app's private preference file named diary. Reads take a default, and
 * writes apply at once. Each getInstance call builds a new wrapper over the application context,
 * so no Activity is held by it.
 */
package com.renmelix.diary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private final SharedPreferences pref;

    private PreferencesManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences("diary", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per file, so a light wrapper per call is enough.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public String getStringValue(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void setStringValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        pref.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // Like setStringValue, this writes in the background through apply.
        pref.edit().putBoolean(key, value).apply();
    }
}
