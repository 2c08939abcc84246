/*
 * Abstract base for typed reads and writes against one named SharedPreferences file, opened lazily
 * on first use and then cached. Every accessor returns a default (false or "") or does nothing
 * when the key is empty, and otherwise goes through getPreferences. getPreferences requires a
 * subclass to have set prefName to a non-empty value before any accessor is called. Each write
 * builds its own editor for a single key and hands it to PrefsHelper.apply.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import app.util2.PrefsHelper;

public abstract class PreferenceStore {
    /**
     * Empty by default, and getPreferences throws while it stays empty, so a subclass must assign
     * it before the first read or write.
     */
    public String prefName;

    /**
     * Null until the first getPreferences call; once set, changing prefName later does not reopen
     * a different file.
     */
    public SharedPreferences preferences;

    public PreferenceStore() {
        prefName = "";
    }

    /**
     * An empty key and an absent key both yield false, so callers cannot tell a stored false from
     * a missing entry.
     */
    public final boolean getBoolean(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }

        return preferences.getBoolean(key, false);
    }

    /**
     * Throws a RuntimeException when prefName is empty; otherwise it opens the file in
     * MODE_PRIVATE through AppContextHolder.context on the first call and returns the cached
     * instance after that.
     */
    public final SharedPreferences getPreferences() {
        if (TextUtils.isEmpty(prefName)) {
            throw new RuntimeException("Do not invoke the method in base class directly");
        }

        if (preferences == null) {
            preferences = AppContextHolder.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public final String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return "";
        }

        // An absent key returns "" rather than null, the same value as for an empty key.
        return preferences.getString(key, "");
    }

    public final void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }

        // A fresh editor per call means each put or remove writes exactly one key.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        PrefsHelper.apply(editor);
    }

    public final void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        PrefsHelper.apply(editor);
    }

    public final void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        PrefsHelper.apply(editor);
    }

    public final void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        PrefsHelper.apply(editor);
    }
}
