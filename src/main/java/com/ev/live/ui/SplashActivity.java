/*
 * Launcher screen that only routes onward. onCreate sets the night mode, requests portrait when in
 * landscape, styles the status bar on Xiaomi devices and, when the live room status is not 0,
 * loads the initial config. The first onResume starts SplashAdActivity on API 31 and above or
 * MainActivity below it, then finishes with no transition. It extends plain Activity, so none of
 * BaseActivity's setup applies.
 */
package com.ev.live.ui;

import app.util2.StatusBarUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.ev.live.ui.main.MainActivity;

import appcontext.AppContextHolder;
import app.live.util.LogUtils;

import app.util5.ThemeManager;

import app.main.ConfigLoader;

import liveroom.LiveRoomManager;

public class SplashActivity extends Activity {
    public boolean navigated = false;

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate, so it is in place as the activity is
        // created; this runs even when the activity then finishes at once.
        if (ThemeManager.getInstance().isDarkTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & 4194304) != 0) {
            // Finishing inside onCreate means onStart and onResume do not run, so no route is
            // started for such an intent.
            finish();
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (StatusBarUtils.isXiaomi()) {
            StatusBarUtils.setTransparentStatusBar(getWindow());
            StatusBarUtils.setLightStatusBar(this, false);
        }
        if (LiveRoomManager.getInstance().roomStatus != 0) {
            ConfigLoader.loadInitialConfig(AppContextHolder.appState.appConfig);
        }
        LogUtils.writeLogLine("live bucket splash create = ");
    }

    @Override
    // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    // android.app.Activity
    public final void onResume() {
        super.onResume();
        // The flag makes the route run once, even if onResume fires again before finish completes.
        if (!this.navigated) {
            this.navigated = true;
            Intent mainIntent = new Intent();
            if (Build.VERSION.SDK_INT >= 31) {
                mainIntent.setClass(this, SplashAdActivity.class);
            } else {
                mainIntent.setClass(this, MainActivity.class);
            }
            startActivity(mainIntent);
            finish();
            // Zero animation resources after finish make the hand-off show no transition, and
            // onDestroy repeats the same call.
            overridePendingTransition(0, 0);
            this.navigated = true;
        }
        LogUtils.writeLogLine("live bucket splash onResume = ");
    }

    @Override
    // android.app.Activity
    public final void onStart() {
        super.onStart();
    }
}
