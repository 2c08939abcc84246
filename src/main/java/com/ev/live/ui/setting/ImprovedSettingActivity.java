/*
 * Shows a settings screen of background-related permissions and sends the user to the matching
 * system screen when a row is tapped. These cover the battery optimization exemption, drawing over
 * other apps, notifications, an auto-start manager, a vendor popup permission, and the recording,
 * camera and media permissions. onCreate reads each state once and picks each row's "grant" or
 * "enabled" look. It also records in backgroundPermitNeeded and overlayPermitNeeded whether the
 * battery and overlay rows still need granting, and onClick checks these before launching
 * anything. Screens started with startActivityForResult report back to onActivityResult, which
 * re-reads the live state for that request code. The notification, auto-start and popup rows are
 * not re-checked; a tap stores a preference flag and styles the row as enabled.
 */
package com.ev.live.ui.setting;

import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.live.util.LogUtils;
import app.prefs.HooahPrefs;
import app.util5.PermissionHelper;
import prefs.PreferenceStore;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import java.util.Iterator;
import java.util.List;

import autostart.AutoStartHelper;

import collections.ListUtils;

public class ImprovedSettingActivity extends BaseActivity
        implements View.OnClickListener {

    // 权限 Intent 请求码（后台耗电、悬浮窗为系统窗口，需 startActivityForResult）
    public static int REQUEST_BATTERY_OPTIMIZATION = 1001;
    /**
     * Each code selects one branch in onActivityResult, so the four values must stay distinct.
     */
    public static int REQUEST_NOTIFICATION = 1002;
    public static int REQUEST_OVERLAY = 1003;
    public static int REQUEST_DEVICE_PERMISSION = 1004;

    public View liveOrderBack;
    public View settingLayout;

    public View backgroundLayout;
    public View allowTopLayout;
    public View notificationLayout;
    public View autoStartLayout;
    public View popupLayout;

    /**
     * Each permit/ok pair is toggled together so that exactly one of the two views is visible.
     */
    public View backgroundPermit;
    public View backgroundOk;
    public View allowTopPermit;
    public View allowTopOk;
    public TextView notificationPermit;
    public TextView autoStartTitle;
    public TextView autoStartSubtitle;

    /**
     * These check views, like notificationPermit, are styled from stored preference flags rather
     * than from a live system check.
     */
    public TextView autoStartCheck;
    public TextView popupCheck;
    public View devicePermissionLayout;
    // 权限是否仍需开启（由 onCreate 与 onActivityResult 更新）
    public boolean backgroundPermitNeeded;
    /**
     * Both flags keep their default false below Android M because onCreate only sets them on M and
     * later, so taps on those rows then launch nothing.
     */
    public boolean overlayPermitNeeded;
    public View devicePermit;
    public View deviceOk;

    /**
     * The media entry comes from PermissionHelper.getMediaPermission() and is evaluated once, when
     * the class is initialised.
     */
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            PermissionHelper.getMediaPermission()
    };

    /**
     * Called at the end of onCreate and on return from app settings. If any one of the three
     * permissions is missing, the row shows its "grant" view.
     */
    public final void refreshDevicePermitState() {
        boolean allGranted = PermissionHelper.hasAllPermissions(this, requiredPermissions);
        // 以 hasAllPermissions 结果显式设置
        if (!allGranted) {
            devicePermit.setVisibility(View.VISIBLE);
            deviceOk.setVisibility(View.GONE);
        } else {
            devicePermit.setVisibility(View.GONE);
            deviceOk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle s) {
        super.onCreate(s);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_improved);
        liveOrderBack = findViewById(R.id.live_order_back);
        settingLayout = findViewById(R.id.setting_layout);
        // 各项权限
        backgroundLayout = findViewById(R.id.backgroud_layout);
        allowTopLayout = findViewById(R.id.alllow_top_layout);
        notificationLayout = findViewById(R.id.notification_layout);
        autoStartLayout = findViewById(R.id.auto_start_layout);
        popupLayout = findViewById(R.id.allow_popup_in_bg_xiaomi_layout);
        // 权限未开启“点击去开启”按钮
        backgroundPermit = findViewById(R.id.backgroud_permit);
        // 权限开启“已开启”按钮
        backgroundOk = findViewById(R.id.backgroud_ok);
        allowTopPermit = findViewById(R.id.alllow_top_permit);
        allowTopOk = findViewById(R.id.alllow_top_ok);

        autoStartTitle = findViewById(R.id.auto_start_title);
        autoStartSubtitle = findViewById(R.id.auto_start_subtitle);
        autoStartCheck = findViewById(R.id.auto_start_check);
        devicePermissionLayout = findViewById(R.id.allow_device_permission_layout);
        devicePermit = findViewById(R.id.allow_device_permit);
        deviceOk = findViewById(R.id.allow_device_ok);

        // 开关
        notificationPermit = findViewById(R.id.notification_permit);
        popupCheck = (TextView) findViewById(R.id.allow_popup_in_bg_xiaomi_check);

        // All rows share this listener, and onClick tells them apart by view id.
        liveOrderBack.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        allowTopLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        autoStartLayout.setOnClickListener(this);
        devicePermissionLayout.setOnClickListener(this);
        // The popup row opens a vendor-specific permission screen, so it is shown and given a
        // listener only when StatusBarUtils reports that vendor; elsewhere it is hidden and inert.
        if(StatusBarUtils.isXiaomi()){
            popupLayout.setVisibility(View.VISIBLE);
            popupLayout.setOnClickListener(this);
        }else {
            popupLayout.setVisibility(View.GONE);
        }

        // Below Android O the notification row is always drawn as enabled. From O onward it
        // follows master_notification_check_sp, which onClick sets after opening the channel
        // settings.
        boolean s1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        applyPermitStyle(this.notificationPermit,(s1 ? HooahPrefs.getInstance().getBoolean("master_notification_check_sp") : true));
        applyPermitStyle(this.autoStartCheck, HooahPrefs.getInstance().getBoolean("master_auto_start_checked_sp"));
        applyPermitStyle(this.popupCheck, HooahPrefs.getInstance().getBoolean("master_allow_popup_in_bg_xiaomi"));

        // Settings.canDrawOverlays needs API 23, so below M the whole block is hidden and none of
        // the checks below run. The device-permission row then keeps its layout defaults.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            settingLayout.setVisibility(View.GONE);
        } else {
            settingLayout.setVisibility(View.VISIBLE);

            if (!Settings.canDrawOverlays(this)) {
                overlayPermitNeeded = true;
                allowTopPermit.setVisibility(View.VISIBLE);
                allowTopOk.setVisibility(View.GONE);
            } else {
                overlayPermitNeeded = false;
                allowTopPermit.setVisibility(View.GONE);
                allowTopOk.setVisibility(View.VISIBLE);
            }
            //判断忽略电池优化
            if(!AppUtils.isIgnoringBatteryOptimizations(this)){
                backgroundPermitNeeded = true;
                backgroundPermit.setVisibility(View.VISIBLE);
                backgroundOk.setVisibility(View.GONE);
            }else {
                backgroundPermitNeeded = false;
                backgroundPermit.setVisibility(View.GONE);
                backgroundOk.setVisibility(View.VISIBLE);
            }
            // 检测当前设备是否存在自启动管理
            List<String> autoStartList = ListUtils.listOf(new String[]{"com.asus.mobilemanager", "com.miui.securitycenter", "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager", "com.evenwell.powersaving.g3", "com.huawei.systemmanager", "com.samsung.android.lool", "com.oneplus.security"});
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0);
            boolean hasAutoStart = false;
            Iterator<ApplicationInfo> iterator = installedApplications.iterator();
            // The scan stops at the first matching package.
            while (iterator.hasNext()) {
                if (autoStartList.contains(iterator.next().packageName)) {
                    hasAutoStart = true;
                    break;
                }
            }

            if (hasAutoStart) {
                autoStartLayout.setVisibility(View.VISIBLE);
                // 不支持自启动设置的机型仅展示该文案，不展示“开关”UI
                boolean notSupported = PrefsHelper.getBoolean("master_auto_start_not_support_sp");
                // This restores the state that onClick sets when AutoStartHelper.open fails, so
                // later visits show only the not-supported text and hide the switch.
                if (notSupported) {
                    this.autoStartTitle.setVisibility(View.GONE);
                    this.autoStartSubtitle.setText(R.string.auto_start_not_support);
                    this.autoStartCheck.setVisibility(View.INVISIBLE);
                }
            } else {
                autoStartLayout.setVisibility(View.GONE);
            }
            refreshDevicePermitState();
        }
    }

    /**
     * The request starts only if some activity resolves the intent; otherwise nothing happens, no
     * result comes back, and the row keeps its "grant" look. A result arrives in onActivityResult
     * under REQUEST_BATTERY_OPTIMIZATION.
     */
    public static void requestIgnoreBatteryOptimization(Activity activity)  {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_BATTERY_OPTIMIZATION);
        }
    }


    /**
     * Only the background and text colour change; visibility and text are left to the callers.
     */
    public static void applyPermitStyle(TextView tv, boolean allowed) {
        // allowed == true 为“已开启”样式，false 为“开启”样式
        tv.setBackgroundResource(allowed ?
                R.drawable.draw_line_white_4 : R.drawable.imporved_premit_bg);
        tv.setTextColor(allowed ? 0xFFFFFFFF : 0xFFFF44AC);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.writeLogLine("onActivityResult  main activity= " + requestCode + " == " + resultCode);

        // resultCode is only logged. Each branch re-reads the live system state, because that, not
        // the result, decides which view of the pair is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_BATTERY_OPTIMIZATION) {
                if (!AppUtils.isIgnoringBatteryOptimizations(this)) {
                    backgroundPermitNeeded = true;
                    backgroundPermit.setVisibility(View.VISIBLE);
                    backgroundOk.setVisibility(View.GONE);
                } else {
                    backgroundPermitNeeded = false;
                    backgroundPermit.setVisibility(View.GONE);
                    backgroundOk.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_OVERLAY) {
                if (!Settings.canDrawOverlays(this)) {
                    overlayPermitNeeded = true;
                    allowTopPermit.setVisibility(View.VISIBLE);
                    allowTopOk.setVisibility(View.GONE);
                } else {
                    overlayPermitNeeded = false;
                    allowTopPermit.setVisibility(View.GONE);
                    allowTopOk.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_NOTIFICATION) {
                // 从通知设置返回时不做处理
            } else if (requestCode == REQUEST_DEVICE_PERMISSION) {
                // Any of the three permissions may have changed in app settings, so all are
                // checked again.
                refreshDevicePermitState();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_order_back:
                finish();
                break;
            case R.id.backgroud_layout:
                // A row that is already granted does nothing when tapped; the flag comes from
                // onCreate or the last onActivityResult.
                if(backgroundPermitNeeded){
                    requestIgnoreBatteryOptimization(this);
                }
                break;
            case R.id.alllow_top_layout:
                // 悬浮窗权限
                if (overlayPermitNeeded) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // The outcome comes back as REQUEST_OVERLAY, where canDrawOverlays is read
                    // again.
                    startActivityForResult(intent, REQUEST_OVERLAY);
                }
                break;
            case R.id.allow_device_permission_layout:
                PermissionHelper.openAppSettings(this, REQUEST_DEVICE_PERMISSION);
                break;

            case R.id.allow_popup_in_bg_xiaomi_layout:
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", AppUtils.getPackageName(this));
                this.startActivity(intent);
                // The flag and the enabled style are set right after starting the screen, because
                // startActivity returns no result to check.
                PrefsHelper.putBoolean("master_allow_popup_in_bg_xiaomi", true);
                applyPermitStyle(this.popupCheck, true);
                break;
            case R.id.auto_start_layout:
                // The checked flag is stored before the attempt. On failure the row switches to
                // the not-supported text and stores master_auto_start_not_support_sp, so onCreate
                // repeats that state later.
                PrefsHelper.putBoolean("master_auto_start_checked_sp", true);

                boolean opened =  new AutoStartHelper().open(this);
                if (!opened) {
                    this.autoStartTitle.setVisibility(View.GONE);
                    this.autoStartSubtitle.setText(R.string.auto_start_not_support);
                    this.autoStartCheck.setVisibility(View.INVISIBLE);
                    PrefsHelper.putBoolean("master_auto_start_not_support_sp", true);
                }

                // The enabled style is applied either way, although on failure the check view has
                // just been made invisible.
                applyPermitStyle(this.autoStartCheck, true);
                LogUtils.writeLogLine("live call, is permission = " + opened);
                break;
            case R.id.notification_layout:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Notification channel settings need Android O; the channel id "10" is passed
                    // as it stands.
                    Intent settingsIntent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    settingsIntent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, AppUtils.getPackageName(this));
                    settingsIntent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "10");
                    if (settingsIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(settingsIntent);
                    }else{
                        ToastUtil.showToast(R.string.device_not_support);
                    }
                    // The flag is stored and the row styled as enabled even when only the "not
                    // supported" toast was shown. The write goes through the HooahPrefs store that
                    // onCreate reads, and nothing is written if getPreferences() returns null.
                    PreferenceStore store = HooahPrefs.getInstance();
                    if (!TextUtils.isEmpty("master_notification_check_sp")) {
                        SharedPreferences preferences = store.getPreferences();
                        if (preferences != null) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("master_notification_check_sp", true);
                            PrefsHelper.apply(editor);
                        }
                    }
                    applyPermitStyle(this.notificationPermit, true);
                } else {
                    // Below O, no flag is stored and onActivityResult ignores
                    // REQUEST_NOTIFICATION; the row still looks enabled because onCreate always
                    // draws it so below O.
                    PermissionHelper.openNotificationSettings(this, REQUEST_NOTIFICATION);
                }
                break;
            default:
                break;
        }
    }
}
