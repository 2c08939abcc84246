/*
 * Process-wide PreferenceStore singleton whose constructor sets prefName to "sp_module_zebra"
 * after the base constructor has run.
 */
package app.prefs;

import prefs.PreferenceStore;

public final class ZebraPrefs extends PreferenceStore {

    public static ZebraPrefs instance;
    /**
     * synchronized, so concurrent first calls share a single instance.
     */
    public synchronized static ZebraPrefs getInstance() {
        if (instance == null) {
            instance = new ZebraPrefs();
        }
        return instance;
    }

    public ZebraPrefs() {
        super();
        prefName = "sp_module_zebra";
    }

}
