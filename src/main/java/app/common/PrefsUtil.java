/*
 * Forwarding helpers over SharedPreferences; values put through an editor are stored only once
 * commit is called.
 */
package app.common;

import android.content.SharedPreferences;

/**
 * Small helpers over Android SharedPreferences.
 */
public class PrefsUtil {
    public static void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public static void commit(SharedPreferences.Editor editor) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        editor.commit();
    }

    /**
     * Returns 0 when the key has never been stored.
     */
    public static int getInt(SharedPreferences prefs, String key) {
        return prefs.getInt(key, 0);
    }
}
