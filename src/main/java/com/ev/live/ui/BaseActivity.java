/*
 * Shared base for the app's screens. It applies LanguageManager's locale to the base context and
 * requests portrait when started in landscape. It keeps AppCompat's default night mode in step
 * with ThemeManager, styles the status bar, and plays the same fade pair on opening and on finish.
 * It owns two lazily built loading dialogs that subclasses show and hide, and releases both in
 * onDestroy. An observer is registered on userInfoLiveData for the activity's lifetime, and
 * onUserInfoChanged is an empty hook that subclasses override.
 */
package com.ev.live.ui;

import app.util2.StatusBarUtils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.live.fragments.LiveDataDispatcher;

import com.ev.live.R;
import com.ev.live.widget.floatingview.FloatingMagnetView;

import app.apksig.ApkSignatureUtils;

import app.appointment.AppointmentQueueChecker;

import appcontext.AppContextHolder;
import java.util.WeakHashMap;

import app.util5.LanguageManager;
import app.util5.MainActivityLauncher;
import app.util5.ThemeManager;

import viewutil.ViewOffsetInfo;
import viewutil.ViewUtils;

import floatview.FloatViewHelper;

import user.info.UserCoreInfo;

import app.ui.BaseLoadingDialog;
import app.ui.GifLoadingDialog;

public class BaseActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;
    public BaseLoadingDialog progressDialog;
    public GifLoadingDialog tipDialog;
    public int counter = 0;

    /**
     * True only when the wait float view exists, ViewUtils reports it attached, and it is VISIBLE;
     * a view that exists but is detached or hidden gives false.
     */
    public static boolean isFloatingViewShowing() {
        FloatViewHelper manager = ApkSignatureUtils.getUserWaitFloatManager();
        FloatingMagnetView view = manager.floatView;
        if (view != null) {
            WeakHashMap<View, ViewOffsetInfo> offsetInfoMap = ViewUtils.offsetInfoMap;
            return ViewUtils.ViewState.isAttached(view) && manager.floatView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Only changes visibility: a float view that was never created stays absent, and nothing is
     * attached here.
     */
    public void showFloatingView() {
        View view = ApkSignatureUtils.getUserWaitFloatManager().floatView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by LanguageManager.applyLocale replaces the one handed in, so
        // resources this activity loads come from it; the swap has to happen before super runs.
        Context newContext = LanguageManager.applyLocale(newBase);
        super.attachBaseContext(newContext);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same fade pair as onCreate, so closing a screen looks like opening one.
        overridePendingTransition(R.anim.page_fade_in, R.anim.page_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen here; it always opens the main activity,
        // unless a subclass overrides this method.
        MainActivityLauncher.openMainActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // Writes the night mode only on a mismatch. For example, with the dark theme and the
        // default at MODE_NIGHT_FOLLOW_SYSTEM, neither pair matches, so it switches to
        // MODE_NIGHT_YES; when the pair already agrees, nothing is set.
        if (!((ThemeManager.getInstance().isDarkTheme() && nightMode == AppCompatDelegate.MODE_NIGHT_YES)
                || (!ThemeManager.getInstance().isDarkTheme() && nightMode == AppCompatDelegate.MODE_NIGHT_NO))) {
            if (ThemeManager.getInstance().isDarkTheme()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        StatusBarUtils.setTransparentStatusBar(getWindow());
        // Asks for a light status bar only when the theme is not dark; subclasses that call
        // setLightStatusBar after super.onCreate replace this choice.
        StatusBarUtils.setLightStatusBar(this, !ThemeManager.getInstance().isDarkTheme());
        overridePendingTransition(R.anim.page_fade_in, R.anim.page_fade_out);
        // The observer is bound to this activity's lifecycle, so LiveData drops it when the
        // activity is destroyed, and onDestroy needs no removal step.
        AppContextHolder.appState.userInfoLiveData.observe(this, new LiveDataDispatcher(this, 15));
    }

    public void onUserInfoChanged(UserCoreInfo personalInfo, int changeType) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user marked as queueing asks the queue again on every screen, so a queue served since
        // clears the mark before a master's price or a live's recharge pendant is tapped.
        if (AppContextHolder.isQueueing) {
            AppointmentQueueChecker.checkAppointmentQueue(this);
        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed and dropped before super.onDestroy, so none is left showing
        // while the window is torn down.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        dismissTipDialog();
        super.onDestroy();
    }

    public final void bindFloatingView() {
        ApkSignatureUtils.getUserWaitFloatManager().detachFrom(this);
    }

    public void dismissTipDialog() {
        if (this.tipDialog != null) {
            this.tipDialog.dismiss();
        }
        // Nulling the field makes the next showTipDialog build a fresh dialog.
        this.tipDialog = null;
    }

    public void showTipDialog() {
        // One dialog per activity is reused, and show is skipped while it is already up, so
        // repeated calls do not stack.
        if (this.tipDialog == null) {
            this.tipDialog = new GifLoadingDialog(this);
        }
        if (!this.tipDialog.isShowing()) {
            this.tipDialog.show();
        }
    }

    public final void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new BaseLoadingDialog(this);
        }
        // Unlike showTipDialog, this calls show without checking isShowing first.
        this.progressDialog.show();
    }
}
