/*
 * Checks runtime permissions and sends the user to the system settings screens for this app, or to
 * a confirm dialog that leads there. Settings screens are started for a result, so the caller's
 * requestCode comes back in onActivityResult.
 */
package app.util5;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import analytics.Analytics;

import app.live.util.LogUtils;
import app.ui.ConfirmDialog;
import app.util2.AppUtils;
import androidx.core.content.ContextCompat;

import com.ev.live.R;

/**
 * Permission and settings navigation utilities.
 */
public final class PermissionHelper {

    /**
     * Returns false at the first permission that is not granted. An empty array yields true.
     */
    public static boolean hasAllPermissions(Activity activity, String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * From Android 13 (TIRAMISU) on, image access is requested as READ_MEDIA_IMAGES, so the
     * permission returned depends on the running SDK level.
     */
    public static String getMediaPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + AppUtils.getPackageName(activity)));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openNotificationSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        String packageName = AppUtils.getPackageName(activity);
        // From Android O the notification settings screen reads EXTRA_APP_PACKAGE. Older builds
        // are given the "app_package" and "app_uid" extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }

        // If no activity resolves the notification intent, it is replaced by the app details
        // screen and the fallback is logged.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + packageName));
            Analytics.trackEvent(null, "setting_notification_down_2_detail", true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showSettingDialog(Activity activity, int requestCode) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The requestCode argument is used here as the dialog's title string resource. The
        // positive button reads cancel and the negative reads go to settings.
        dialog.setTitleRes(requestCode);
        dialog.setPositiveText(R.string.cancel);
        dialog.setNegativeText(R.string.setting_go);
        dialog.listener = new SettingDialogListener(dialog, activity);
        dialog.show();
        LogUtils.writeLogLine("show setting dialog ---");
    }
}
