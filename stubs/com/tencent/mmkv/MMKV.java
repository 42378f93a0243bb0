// Stand-in for MMKV (com.tencent.mmkv): the library is served, but its native code does not load
// on the JVM. The members the app calls, over the app's SharedPreferences (file "mmkv.default"),
// so the values are kept for real and read back by later screens.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/** A key-value store; the default one of the app, after {@link #initialize(Context)}. */
public class MMKV {
    private static Context appContext;
    private static String rootDir;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Sets MMKV up for the app; returns the folder its files go to. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    /** The app's default store; as in MMKV, initialize must have run first. */
    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // Values go to the SharedPreferences file "mmkv.default", not into the folder initialize
        // returned, where MMKV itself keeps its files.
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
