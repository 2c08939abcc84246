/*
 * Keeps each user's lock state and lock password in SettingPrefs and decides whether an action
 * needs the password dialog first. Keys end with the logged-in user id, so each account has its
 * own values. Every read and write returns a default or does nothing when no one is logged in.
 * requestUnlock combines the stored state, the stored password and the in-memory unlocked flag of
 * the singleton, and updatePassword writes the state and the password together.
 */
package com.ev.live.ui.lock;

import app.util2.AppUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.manager.SessionHelper;
import com.google.common.collect.c0_2;

import app.live.util.LogUtils;

import app.prefs.SettingPrefs;

import prefs.PreferenceStore;

public final class LockPasswordManager {
    public static LockPasswordManager instance;

    /**
     * Held only in memory on the singleton; once LockPasswordDialog sets it, requestUnlock skips
     * the dialog for the rest of the process.
     */
    public boolean unlocked;

    /**
     * Lazy singleton, created on first use under a class lock with a second null check inside it.
     */
    public static LockPasswordManager getInstance() {
        if (instance == null) {
            synchronized (LockPasswordManager.class) {
                if (instance == null) {
                    instance = new LockPasswordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string when no one is logged in.
     */
    public static String getStoredPassword() {
        String password = "";

        if (SessionHelper.isLoggedIn()) {
            String userId = SessionHelper.getUserId();
            password = SettingPrefs.getInstance().getString("lock_password_" + userId);
        }

        return password;
    }

    /**
     * Returns 0 when no one is logged in or no value is stored; requestUnlock treats 0 as no lock
     * and 1 as lock on.
     */
    public static int getPasswordState() {
        int state = 0;

        if (SessionHelper.isLoggedIn()) {
            String userId = SessionHelper.getUserId();
            PreferenceStore store = SettingPrefs.getInstance();
            String key = "lock_is_show_password_" + userId;
            if (!TextUtils.isEmpty(key)) {
                SharedPreferences preferences = store.getPreferences();
                if (preferences != null) {
                    state = preferences.getInt(key, 0);
                }
            }
        }

        return state;
    }

    public static void removePassword() {
        if (SessionHelper.isLoggedIn()) {
            SettingPrefs.getInstance().remove("lock_password_" + SessionHelper.getUserId());
        }
    }

    /**
     * Master mode, state 0 or an earlier unlock call back at once. State 1 shows the step-0 dialog
     * when a password is stored and the activity is alive, and calls back directly when none is
     * stored. Any other state, or a dead activity, gets no callback. activity must be a
     * FragmentActivity for the cast.
     */
    public final void requestUnlock(Activity activity, UnlockCallback callback) {
        if (SessionHelper.isMasterMode()) {
            callback.onUnlocked();
            return;
        }
        int state = getPasswordState();
        if (state == 0 || unlocked) {
            callback.onUnlocked();
        } else if (state == 1) {
            String passwordInDb = getStoredPassword();
            boolean isPrivacyPwNotEmpty = !TextUtils.isEmpty(passwordInDb) && !"".equals(passwordInDb);
            if (isPrivacyPwNotEmpty) {
                if (AppUtils.isActivityAlive(activity)) {
                    LockPasswordDialog.show3((FragmentActivity) activity, 0, callback);
                }
            } else {
                callback.onUnlocked();
            }
        }
    }

    /**
     * Example: (1, "123456") stores state 1 and the value derived from "123456"; (0, anything)
     * stores 0 and deletes the password entry.
     */
    public static void updatePassword(int isShowPw, String password) {
        LogUtils.writeLogLine("live pw update, state = " + isShowPw);
        savePasswordState(isShowPw);
        if (isShowPw == 1) {
            savePassword(password);
        } else {
            removePassword();
        }
    }

    public static void savePassword(String password) {
        // An empty password is not written, so updatePassword(1, "") leaves any earlier value in
        // place.
        if (SessionHelper.isLoggedIn() && !TextUtils.isEmpty(password)) {
            // What is stored is the return value of c0_2.p, not the entry itself.
            String passwordInDb = c0_2.p(password);
            SettingPrefs.getInstance().putString("lock_password_" + SessionHelper.getUserId(), passwordInDb);
        }
    }

    public static void savePasswordState(int state) {
        if (SessionHelper.isLoggedIn()) {
            String key = "lock_is_show_password_" + SessionHelper.getUserId();
            SettingPrefs.getInstance().putInt(key, state);
        }
    }

    public interface UnlockCallback {
        void onUnlocked();
    }
}
