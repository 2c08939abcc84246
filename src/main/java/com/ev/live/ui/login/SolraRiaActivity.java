/*
 * Hosts BirthRegisterFragment in search mode inside the shared login layout. A fragment registered
 * through registerBackHandler gets each back press first. Otherwise the fragment back stack is
 * popped, and once the stack is empty, back opens the main activity through MainActivityLauncher
 * instead of taking the default behavior.
 */
package com.ev.live.ui.login;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.birth.BirthRegisterFragment;

import app.list.BackHandledFragment;
import app.list.FragmentHost;

import app.live.util.LogUtils;

import app.util5.MainActivityLauncher;

public class SolraRiaActivity extends BaseActivity implements FragmentHost, View.OnClickListener {
    /**
     * Stays null until a fragment registers; back presses then go straight to back-stack handling.
     */
    public BackHandledFragment backHandler;

    @Override
    public final void registerBackHandler(BackHandledFragment backHandledFragment) {
        this.backHandler = backHandledFragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        BackHandledFragment backHandledFragment = this.backHandler;
        // A handler that returns true consumes the press, and the stack is left untouched.
        if (backHandledFragment == null || !backHandledFragment.handleBackPressed()) {
            LogUtils.logDebug("===============" + getSupportFragmentManager().getBackStackEntryCount());
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // This path opens the main screen; this method does not finish the activity
                // itself.
                MainActivityLauncher.openMainActivity(this);
            } else if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.popBackStack();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Only the transparent status bar depends on the device check. Light status-bar styling is
        // applied after setContentView on every device.
        if (StatusBarUtils.isXiaomi()) {
            StatusBarUtils.setTransparentStatusBar(getWindow());
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setLightStatusBar(this, true);
        BirthRegisterFragment birthRegisterFragment = new BirthRegisterFragment();
        // Set before the fragment is attached to the container.
        birthRegisterFragment.searching = true;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
        backStackRecord.replace(R.id.need_change_fragment, birthRegisterFragment, "other");
        // Adding the first fragment to the back stack gives onBackPressed one entry to pop.
        backStackRecord.addToBackStack("tag");
        backStackRecord.commit();
        // Passing 0 for both animations shows the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
    }
}
