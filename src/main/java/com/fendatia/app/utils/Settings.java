/*
 * Reads and writes strings and ints in one private preferences file through a lazily created
 * shared instance; each call fetches the preferences again from AppManager's application context.
 */
package com.fendatia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendatia.app.AppManager;

/**
 * Persistent key/value settings (SharedPreferences "settings"), read through the application
 * context of AppManager.context.
 */
public class Settings {

    private static final String NAME = "settings";
    private static Settings instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call, so AppManager.context must be set before any read or write.
        Context context = AppManager.context.getApplicationContext();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveSetting(String key, String value) {
        // apply writes to disk in the background; a read right after still sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void saveSetting(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public String getStringSetting(String key) {
        return prefs().getString(key, null);
    }

    /**
     * 0 when the key is absent.
     */
    public int getIntSetting(String key) {
        return prefs().getInt(key, 0);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
