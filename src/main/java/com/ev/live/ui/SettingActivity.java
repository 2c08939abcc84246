/*
 * Settings screen. onCreate shows or hides rows for the session kind and wires them to the one
 * onClick switch, while a LoadCacheSizeTask measures the cache folders in the background and
 * writes a readable size into the cache row. Clicks clear the cache, open profile editing,
 * language, theme and lock dialogs, open web pages, zip and upload logs, count version taps to
 * unlock an extra row, and log out. Logging out ends in logout(), reached at once for non-masters
 * or after a server call for masters. onUserInfoChanged hides that logout row when user info
 * becomes null.
 */
package com.ev.live.ui;

import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;


import analytics.Analytics;

import com.bumptech.glide.manager.FlagsAndCache;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.call.visitor.ui.LiveCallListActivity;
import com.ev.live.ui.lock.LockPasswordDialog;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.user.UserEditActivity;
import com.ev.live.utils.InitialManager;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.device.DeviceInfo;

import options.DefaultOptions;

import java.io.File;
import java.math.BigDecimal;

import app.login2.LoginManager;

import app.util5.LogoutHelper;
import app.util5.ThemeManager;
import app.util5.FileUtils;

import share2.ShareUtils;

import app.live2.LiveRequests;

import app.ui.ThemeChooserDialog;

import app.ui2.ForwardingListener;

import support.DialogHelper;

import user.info.UserCoreInfo;

/**
 * Which rows show depends on SessionHelper.isLoggedIn(), SessionHelper.isMasterMode(), the lock password state and DeviceInfo.debugMode.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public View termsView;
    public View liveCallView;
    /**
     * Holds either the measured size or the R.string.setting_cache_start text, and onClick treats
     * the latter as the already-cleared state.
     */
    public TextView cacheSizeText;
    public View sendLogView;
    public View lockView;
    public ThemeChooserDialog themeDialog;
    /**
     * Kept so that onDestroy can flag the running task as cancelled.
     */
    public LoadCacheSizeTask cacheSizeTask;

    @Override
    // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the live call row, drops the tip dialog, runs LogoutHelper.logout2 and finishes; it is
     * reached both directly from onClick and from the master logout callback.
     */
    public final void logout() {
        this.liveCallView.setVisibility(View.GONE);
        dismissTipDialog();
        LogoutHelper.logout2();
        finish();
    }

    @Override
    // com.ev.live.ui.BaseActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity, androidx.core.app.ComponentActivity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        this.sendLogView = findViewById(R.id.setting_send_layout);
        this.sendLogView.setOnClickListener(this);
        // Hidden by default; only DeviceInfo.debugMode, checked further down, reveals it.
        this.sendLogView.setVisibility(View.GONE);
        this.liveCallView = findViewById(R.id.setting_live_call);
        this.liveCallView.setOnClickListener(this);
        View settingInfo = findViewById(R.id.setting_info);
        settingInfo.setOnClickListener(this);
        View settingLanguage = findViewById(R.id.setting_language);
        settingLanguage.setOnClickListener(this);
        View settingTheme = findViewById(R.id.setting_theme_layout);
        settingTheme.setOnClickListener(this);
        this.lockView = findViewById(R.id.setting_lock_layout);
        this.lockView.setOnClickListener(this);
        TextView settingThemeName = findViewById(R.id.setting_theme_name_tv);
        if (ThemeManager.getInstance().isDarkTheme()) {
            settingThemeName.setText(getResources().getString(R.string.setting_theme_dark));
        } else {
            settingThemeName.setText(getResources().getString(R.string.setting_theme_light));
        }
        if (SessionHelper.isLoggedIn()) {
            if (!SessionHelper.isMasterMode()) {
                settingInfo.setVisibility(View.VISIBLE);
                settingLanguage.setVisibility(View.GONE);
                settingTheme.setVisibility(View.VISIBLE);
                // With password state 1, the lock row shows only while no password is stored; with
                // a stored password, or with any other state, it stays hidden.
                if (LockPasswordManager.getInstance().getPasswordState() == 1) {
                    String password = LockPasswordManager.getInstance().getStoredPassword();
                    if (!(TextUtils.isEmpty(password)) && !"".equals(password)) {
                        this.lockView.setVisibility(View.GONE);
                    } else {
                        this.lockView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.lockView.setVisibility(View.GONE);
                }
            } else {
                // Masters get the language row instead of profile info and theme, and never get
                // the lock row.
                settingInfo.setVisibility(View.GONE);
                settingLanguage.setVisibility(View.VISIBLE);
                settingTheme.setVisibility(View.GONE);
                this.lockView.setVisibility(View.GONE);
            }
        } else {
            // Logged-out visitors get the same rows as logged-in users, except the lock row, which
            // stays hidden.
            settingInfo.setVisibility(View.VISIBLE);
            settingLanguage.setVisibility(View.GONE);
            settingTheme.setVisibility(View.VISIBLE);
            this.lockView.setVisibility(View.GONE);
        }
        if (DeviceInfo.debugMode) {
            this.sendLogView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.setting_share_hoo).setOnClickListener(this);
        findViewById(R.id.setting_rate_us).setOnClickListener(this);
        this.termsView = findViewById(R.id.setting_terms);
        // The termsView row, which onClick uses to log out, is shown only while a session exists.
        if (!SessionHelper.isLoggedIn()) {
            this.termsView.setVisibility(View.GONE);
        } else {
            this.termsView.setVisibility(View.VISIBLE);
        }
        this.termsView.setOnClickListener(this);
        findViewById(R.id.setting_version_layout).setOnClickListener(this);
        this.cacheSizeText = findViewById(R.id.setting_cache_size_tv);
        findViewById(R.id.setting_cache_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.about_tv)).setText("Version: " + AppUtils.getVersionName(this));
        Analytics.logEvent(null, "m_setting_enter");
        // Runs after liveCallView has been found, so the null check in updateLiveCallVisibility
        // passes.
        updateLiveCallVisibility();
        this.cacheSizeTask = new LoadCacheSizeTask(this.cacheSizeText);
        // execute starts the size scan; the result reaches the screen only through onPostExecute,
        // and only if the task was not flagged cancelled.
        this.cacheSizeTask.execute();
    }

    @Override // com.ev.live.ui.BaseActivity, android.app.Activity
    public final void onDestroy() {
        LoadCacheSizeTask loadCacheSizeTask = this.cacheSizeTask;
        if (loadCacheSizeTask != null) {
            // Setting the flag lets onPostExecute skip writing into a destroyed screen's TextView;
            // cancel is not called, so doInBackground still runs to the end.
            loadCacheSizeTask.cancelled = true;
        }
        super.onDestroy();
    }

    /**
     * Measures the internal cache folder, plus the external one while storage is mounted, and
     * formats the total in 1024-based units with two decimals.
     */
    public final class LoadCacheSizeTask extends AsyncTask<String, Void, String> {
        public boolean cancelled = false;
        public TextView sizeView;

        public LoadCacheSizeTask(TextView view) {
            this.sizeView = view;
        }

        @Override // android.os.AsyncTask
        public final String doInBackground(String[] strArr) {
            Context context = BackgroundExecutor.appContext;
            long totalBytes = FlagsAndCache.folderSize(context.getCacheDir());
            double size = (Environment.getExternalStorageState().equals("mounted")
                    ? totalBytes + FlagsAndCache.folderSize(context.getExternalCacheDir())
                    : totalBytes) / 1024.0d;
            String result;
            if (size < 1.0d) {
                result = "0.0KB";
            } else {
                // Each unit step divides by 1024 until the value drops below 1. For example,
                // 1572864 bytes is 1536 KB, then 1.5, shown as 1.50M (suffix M, not MB); totals
                // under one KB, including an empty cache, show 0.0KB.
                double sizeMb = size / 1024.0d;
                if (sizeMb < 1.0d) {
                    result = new BigDecimal(Double.toString(size)).setScale(2, 4).toPlainString() + "KB";
                } else {
                    double sizeGb = sizeMb / 1024.0d;
                    if (sizeGb < 1.0d) {
                        result = new BigDecimal(Double.toString(sizeMb)).setScale(2, 4).toPlainString() + "M";
                    } else {
                        double sizeTb = sizeGb / 1024.0d;
                        result = sizeTb < 1.0d
                                ? new BigDecimal(Double.toString(sizeGb)).setScale(2, 4).toPlainString() + "GB"
                                : new BigDecimal(sizeTb).setScale(2, 4).toPlainString() + "TB";
                    }
                }
            }
            return result;
        }

        @Override // android.os.AsyncTask
        public final void onCancelled() {
            // Sets the same flag that onDestroy sets, so a framework cancel and an activity
            // teardown are handled alike.
            this.cancelled = true;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(String cacheSize) {
            // Without this check, a size computed after onDestroy would be written into the view
            // of a finished activity.
            if (!this.cancelled) {
                this.sizeView.setText(cacheSize);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_cache_layout:
                Analytics.logEvent(null, "m_setting_clear_cache");
                // When the row already shows the cleared label, the folders are not touched again
                // and only a toast appears.
                if (TextUtils.equals(getString(R.string.setting_cache_start), this.cacheSizeText.getText())) {
                    ToastUtil.showToast(R.string.clean_cache_up);
                    return;
                }
                // Folders are cleared first and the tip dialog shows afterwards; one second later
                // the dialog closes and the row shows the cleared label, with no new measurement.
                FlagsAndCache.clearFolder(getCacheDir());
                if (Environment.getExternalStorageState().equals("mounted")) {
                    FlagsAndCache.clearFolder(getExternalCacheDir());
                }
                showTipDialog();
                BackgroundExecutor.getInstance().postDelayed(() -> {
                    dismissTipDialog();
                    cacheSizeText.setText(R.string.setting_cache_start);
                }, 1000L);
                return;
            case R.id.setting_info:
                // Profile editing opens only when checkLoginRequired returns false; otherwise the
                // click ends here.
                if (!AppContextHolder.checkLoginRequired(this)) {
                    startActivityForResult(new Intent(this, UserEditActivity.class), 1100);
                    return;
                }
                return;
            case R.id.setting_language:
                // Both branches open DialogHelper with the same 2 argument; only masters pass
                // astrologer_related as the text argument, while others pass an empty string.
                if (!SessionHelper.isMasterMode()) {
                    DialogHelper.show(this, 2, "", null);
                    return;
                } else {
                    DialogHelper.show(this, 2, "astrologer_related", null);
                    return;
                }
            case R.id.setting_live_call:
                startActivity(new Intent(this, LiveCallListActivity.class));
                return;
            case R.id.setting_lock_layout:
                LockPasswordDialog.show3(this, 1, new ForwardingListener(this, 2));
                return;
            case R.id.setting_rate_us:
                // Go by the handlers rather than the ids: this row logs the terms event and opens
                // the terms page, and setting_share_hoo below opens the privacy page.
                Analytics.logEvent(null, "m_setting_terms_enter");
                ShareUtils.openUrl(this, "https://www.app.example/terms-conditions/");
                return;
            case R.id.setting_share_hoo:
                Analytics.logEvent(null, "m_setting_privacy_policy_enter");
                ShareUtils.openUrl(this, "https://www.app.example/privacy-policy/");
                return;
            case R.id.setting_terms:
                // The tip dialog covers the logout. Non-masters, logged in or not, are logged out
                // locally at once, while a master's session first ends through logoutMaster.
                showTipDialog();
                if (!SessionHelper.isLoggedIn()) {
                    logout();
                    return;
                } else if (!SessionHelper.isMasterMode()) {
                    logout();
                    return;
                } else {
                    ApkSignatureUtils.getMasterWaitFloatManager().detachFrom(this);
                    // onError and onFailure both close the dialog and show the same network toast,
                    // leaving the session in place; only onSuccess runs logout().
                    LoginManager.getInstance().logoutMaster(SessionHelper.getMasterId(), new LoginManager.ResultCallback2() {

                        @Override // app.login2.LoginManager.ResultCallback2
                        public final void onError(int errorCode) {
                            SettingActivity.this.dismissTipDialog();
                            ToastUtil.showToast(R.string.live_net_work_error);
                        }

                        @Override // app.login2.LoginManager.ResultCallback2
                        public final void onFailure() {
                            SettingActivity.this.dismissTipDialog();
                            ToastUtil.showToast(R.string.live_net_work_error);
                        }

                        @Override // app.login2.LoginManager.ResultCallback2
                        public final <T> void onSuccess(T t) {
                            SettingActivity.this.logout();
                        }
                    });
                    return;
                }
            case R.id.setting_theme_layout:
                // isFastClick filters rapid taps; the theme dialog is built once and shown only
                // when it is not already up.
                if (!AppUtils.isFastClick()) {
                    if (this.themeDialog == null) {
                        this.themeDialog = new ThemeChooserDialog(this);
                    }
                    if (!this.themeDialog.isShowing()) {
                        this.themeDialog.show();
                        return;
                    }
                    return;
                }
                return;
            case R.id.setting_version_layout: {
                // The count lives in the static DefaultOptions.versionClickCount, not in this
                // activity. If it starts at 0, the fifth tap makes it 5 and is the first to pass;
                // every later tap passes too, storing egg_open_bool_key, setting eggState to -1,
                // refreshing the live call row and showing the version toast.
                boolean eggOpened = ++DefaultOptions.versionClickCount >= 5;
                if (eggOpened) {
                    PrefsHelper.putBoolean("egg_open_bool_key", true);
                    DefaultOptions.eggState = -1;
                }
                if (eggOpened) {
                    updateLiveCallVisibility();
                    ToastUtil.showText(getString(R.string.tips_version, AppUtils.getVersionName(this)));
                }
                return;
            }
            case R.id.setting_send_layout:
                if (SessionHelper.isLoggedIn()) {
                    String uuid = SessionHelper.getUserId();
                    // The archive is named after the user id (files dir, then id plus .zip).
                    // Upload runs only if zipping the session log file succeeds, and any exception
                    // ends the click silently.
                    String zipPath = FileUtils.getAppFilesDir().getPath() + File.separator + uuid + ".zip";
                    try {
                        File zipFile = new File(zipPath);
                        if (!zipFile.exists()) {
                            zipFile.createNewFile();
                        }
                        if (FileUtils.zipFile(SessionHelper.logFilePath(), zipPath)) {
                            LiveRequests.uploadLogFile(zipFile, uuid);
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public final void updateLiveCallVisibility() {
        // This only ever shows the row and never hides it, and it is for testers only
        // (testMode 1).
        if (this.liveCallView != null && DefaultOptions.isEnabled() && SessionHelper.isLoggedIn() && !SessionHelper.isMasterMode() && InitialManager.testMode == 1) {
            this.liveCallView.setVisibility(View.VISIBLE);
        }
    }

    @Override // com.ev.live.ui.BaseActivity
    public final void onUserInfoChanged(UserCoreInfo me, int changeType) {
        // Hides the termsView row, which logs out, when user info becomes null and shows it
        // otherwise; changeType is not used.
        if (me == null) {
            this.termsView.setVisibility(View.GONE);
        } else {
            this.termsView.setVisibility(View.VISIBLE);
        }
    }
}
