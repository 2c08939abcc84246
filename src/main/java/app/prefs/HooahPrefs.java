/*
 * Process-wide PreferenceStore singleton whose constructor sets prefName to "hooah_file" once the
 * base constructor has run.
 */
package app.prefs;

import prefs.PreferenceStore;

public final class HooahPrefs extends PreferenceStore {

    public static HooahPrefs instance;
    /**
     * synchronized, so concurrent first calls share a single instance.
     */
    public synchronized static HooahPrefs getInstance() {
        if (instance == null) {
            instance = new HooahPrefs();
        }
        return instance;
    }

    public HooahPrefs() {
        super();
        prefName = "hooah_file";
    }
}
