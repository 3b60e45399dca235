/*
 * A singleton front end for one private SharedPreferences file named solovideo, giving typed get
 * and put calls. The file handle is a static field opened when the class first loads, so the
 * application context must already be available by then. Every put writes through apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.talvivia.android.solo.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvivia.android.solo.video.SoloVideoApplication;

public class PreferencesManager {
    /**
     * Shared by all callers through this static field, so the singleton instance itself carries no
     * data.
     */
    private static final android.content.SharedPreferences preferences = SoloVideoApplication.getAppContext().getSharedPreferences("solovideo", Context.MODE_PRIVATE);
    private static PreferencesManager instance = null;

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            synchronized (PreferencesManager.class) {
                if (instance == null) {
                    instance = new PreferencesManager();
                }
            }
        }
        return instance;
    }
    public long getLong(String key, long defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException rather than
        // returning the default.
        return preferences.getLong(key, defaultValue);
    }

    public void putFloat(String prefKey, float prefValue) {
        // apply returns before the disk write, so a later get in this process already sees the new
        // value.
        preferences.edit().putFloat(prefKey, prefValue).apply();
    }

    public void putInt(String prefKey, int prefValue) {
        preferences.edit().putInt(prefKey, prefValue).apply();
    }

    public void putString(String prefKey, String prefValue) {
        preferences.edit().putString(prefKey, prefValue).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }


    public void putLong(String prefKey, long prefValue ) {
        preferences.edit().putLong(prefKey,prefValue).apply();
    }

    public void putBoolean(String prefKey, boolean prefValue) {
        preferences.edit().putBoolean(prefKey, prefValue).apply();
    }
}
