/*
 * Hosts a help-center screen. onCreate reads two optional string extras from the launching intent,
 * hands the non-empty ones to a new HelpCenterFragment and places that fragment in the shared
 * login layout container. A fragment can register itself through registerBackHandler so that
 * onBackPressed asks it first. Otherwise back either pops the fragment back stack or, when the
 * stack is empty, falls back to the default activity behavior.
 */
package com.ev.live.ui.login;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ev.live.R;

import app.birth.HelpCenterFragment;

import app.list.BackHandledFragment;
import app.list.FragmentHost;

import app.live.util.LogUtils;

public class HelpCenterActivity extends FragmentActivity implements FragmentHost, View.OnClickListener {
    public static final int DEFAULT_CODE = 0;
    
    /**
     * Set by a fragment through registerBackHandler. While it is null, back presses go straight to
     * back-stack handling.
     */
    public BackHandledFragment backHandler;
    
    public String otherMsg = null;
    
    public String source = null;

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
        // A registered handler that returns true consumes the press, and nothing else runs.
        if (backHandledFragment == null || !backHandledFragment.handleBackPressed()) {
            LogUtils.logDebug("===============" + getSupportFragmentManager().getBackStackEntryCount());
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.popBackStack();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Status-bar styling is applied before super.onCreate, and only on devices matched by the
        // status-bar helper's device check.
        if (StatusBarUtils.isXiaomi()) {
            StatusBarUtils.setTransparentStatusBar(getWindow());
            StatusBarUtils.setLightStatusBar(this, false);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        otherMsg=intent.getStringExtra("help_center_other_msg");
        source=intent.getStringExtra("help_center_source");
        HelpCenterFragment birthRegisterFragment = new HelpCenterFragment();
        // A missing or empty extra leaves the fragment's own default in place instead of
        // overwriting it with null or an empty string.
        if(!TextUtils.isEmpty(otherMsg)){
            birthRegisterFragment.sourceOrderId = otherMsg;
        }
        if(!TextUtils.isEmpty(source)){
            birthRegisterFragment.sourceType = source;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
        backStackRecord.replace(R.id.need_change_fragment, birthRegisterFragment, "other");
        // The fragment is put on the back stack, so onBackPressed sees one entry right after
        // launch.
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
