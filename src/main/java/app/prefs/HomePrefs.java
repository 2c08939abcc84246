/*
 * Process-wide PreferenceStore singleton whose constructor sets prefName to "sp_module_home" after
 * the base constructor has run.
 */
package app.prefs;

import prefs.PreferenceStore;

public final class HomePrefs extends PreferenceStore {

    public static HomePrefs instance;
    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static HomePrefs getInstance() {
        if (instance == null) {
            instance = new HomePrefs();
        }
        return instance;
    }

    public HomePrefs() {
        super();
        prefName = "sp_module_home";
    }

}
