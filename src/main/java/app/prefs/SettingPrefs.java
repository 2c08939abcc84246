/*
 * Process-wide PreferenceStore singleton whose constructor sets prefName to "sp_module_setting"
 * after the base constructor finishes.
 */
package app.prefs;

import prefs.PreferenceStore;

public final class SettingPrefs extends PreferenceStore {

    public static SettingPrefs instance;
    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static SettingPrefs getInstance() {
        if (instance == null) {
            instance = new SettingPrefs();
        }
        return instance;
    }

    public SettingPrefs() {
        super();
        prefName = "sp_module_setting";
    }

}
