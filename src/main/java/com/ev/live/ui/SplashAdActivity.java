/*
 * Interim splash that SplashActivity starts on API 31 and above. It shows its layout, requests
 * portrait when in landscape and styles the status bar on Xiaomi devices. Through
 * BackgroundExecutor, 600 ms later, it runs a DelayedAction built from this activity and the
 * argument 5.
 */
package com.ev.live.ui;

import app.util2.BackgroundExecutor;
import app.util2.StatusBarUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ev.live.R;

import tasks.DelayedAction;

public class SplashAdActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity, androidx.core.app.ComponentActivity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 2) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
        if (StatusBarUtils.isXiaomi()) {
            StatusBarUtils.setTransparentStatusBar(getWindow());
            StatusBarUtils.setLightStatusBar(this, false);
        }
        // The posted action holds a reference to this activity until it runs 600 ms later; what
        // happens next is left to DelayedAction.
        BackgroundExecutor.getInstance().postDelayed(new DelayedAction(this, 5), 600L);
    }

    // android.app.Activity
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing 0 for both resources asks for no closing animation.
        overridePendingTransition(0, 0);
    }
}
