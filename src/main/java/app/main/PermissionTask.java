/*
 * Checks the activity's permissions and requests what is missing, then refreshes the tab selection
 * and logs a daily-active event with the SDK level. Master mode needs audio, camera and media
 * access and goes on to the overlay check once all are granted. Other modes ask for audio and
 * camera only on first open; on later opens they restart the coupon reminder's delayed message
 * instead.
 */
package app.main;

import android.os.Build;
import android.os.Bundle;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.template.CouponRemindManager;
import com.ev.live.ui.main.MainActivity;

import app.util5.PermissionHelper;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.util2.BackgroundExecutor;

public final class PermissionTask implements Runnable {

    public final MainActivity activity;

    public PermissionTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;

        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        boolean audioGranted = (ContextCompat.checkSelfPermission(mainActivity, "android.permission.RECORD_AUDIO") == 0);
        boolean cameraGranted = (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") == 0);
        boolean mediaGranted = (ContextCompat.checkSelfPermission(mainActivity, PermissionHelper.getMediaPermission()) == 0);
        String[] permissions = null;
        // When SessionHelper.isMasterMode() is true all three permissions are needed. If any is missing, all three are
        // requested again, including the granted ones.
        if (SessionHelper.isMasterMode()) {
            if (audioGranted && cameraGranted && mediaGranted) {
                mainActivity.checkOverlayPermission();
            } else {
                permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA", PermissionHelper.getMediaPermission()};
                // overlayDialogShown is set only when a request is made, not when the overlay
                // check runs.
                mainActivity.overlayDialogShown = true;
            }
        } else {
            if (BackgroundExecutor.isFirstOpen) {
                if (audioGranted && cameraGranted) {
                    // First open asks for both permissions whenever either is missing; the
                    // first-open event below is logged even when both are already granted.
                    permissions = null;
                } else {
                    permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
                }
                Analytics.logEvent(null, "first_open_clevertap", true);
            } else {
                CouponRemindManager couponRemindManager = mainActivity.couponRemindManager;
                if (couponRemindManager != null) {
                    // Removing message 1006 before sending it again leaves a single pending
                    // message, due 10 seconds from now.
                    couponRemindManager.handler.removeMessages(1006);
                    couponRemindManager.handler.sendEmptyMessageDelayed(1006, 10000L);
                }
            }
        }
        if (permissions != null) {
            ActivityCompat.requestPermissions(mainActivity, permissions, 10002);
        }
        // Runs in every branch, after any permission request has been started.
        this.activity.refreshTabSelection();
        Bundle bundle = new Bundle();
        bundle.putInt("android_sdk", Build.VERSION.SDK_INT);
        Analytics.trackEvent(bundle, "event_dau");
    }
}
