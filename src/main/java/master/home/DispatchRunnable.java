/*
 * Runs one of several actions chosen by type, casting target to the class that type expects; a
 * mismatched target throws ClassCastException. Type 0 audits device settings for a
 * MasterNoticeView and updates its views on the main thread. Types 1 and 3 show the load-failed
 * and empty states of presenter views. Type 2 runs updateTips on the activity's UI thread. Type 4
 * positions and shows a reload icon, and any other type registers two observers on a
 * ConsultController.
 */
package master.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import app.consult.ConsultController;
import app.live.fragments.ObserverDispatcher;
import app.live.observer.LiveEventObserver;
import app.live.util.LogUtils;
import app.master.detail.EvaluationPageCallback;
import app.master.detail.EvaluationView;
import app.prefs.HooahPrefs;
import app.ui.ReloadImageListener;
import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;
import app.util5.PermissionHelper;

import collections.ListHelper;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterNoticeView;
import com.ev.live.template.RefreshManager;
import com.ev.live.ui.setting.ImprovedSettingActivity;
import com.ev.live.widget.ReloadImageView;

import java.util.Iterator;
import java.util.List;

import payment.RechargeChargeCallback;
import payment.RechargeView;

public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                MasterNoticeView masterNoticeView = (MasterNoticeView) target;
                // noticeState counts unmet items for this view. The static noticeCount is a bit
                // mask: overlay 1, battery 2, notification 4, auto-start 8 and popup 16. For
                // example, if only the overlay and battery checks fail, the state is 2 and the
                // mask is 3.
                masterNoticeView.noticeState = 0;
                MasterNoticeView.noticeCount = 0;
                // Below API 23 no check runs, so both stay 0 and the unimproved layout is shown.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(masterNoticeView.context)) {//悬浮窗权限
                        masterNoticeView.noticeState++;
                        MasterNoticeView.noticeCount++;
                    }
                    if (!AppUtils.isIgnoringBatteryOptimizations(masterNoticeView.context)) {//电池白名单
                        masterNoticeView.noticeState++;
                        MasterNoticeView.noticeCount += 2;
                    }
                    // The notification item depends only on a stored preference flag, not on a
                    // live permission query.
                    if (Build.VERSION.SDK_INT >= 26 && !HooahPrefs.getInstance().getBoolean("master_notification_check_sp")) {//通知权限 android 8.0
                        masterNoticeView.noticeState++;
                        MasterNoticeView.noticeCount += 4;
                    }
                    List<String> autoStartPackages = ListHelper.listOf(new String[]{"com.asus.mobilemanager", "com.miui.securitycenter",
                            "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter",
                            "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager",
                            "com.evenwell.powersaving.g3", "com.huawei.systemmanager", "com.samsung.android.lool",
                            "com.oneplus.security"});
                    Context context = masterNoticeView.context;
                    boolean contains = false;
                    // Flags 0 request the installed-application list without extra metadata.
                    List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(0);
                    Iterator<ApplicationInfo> iterator = installedApplications.iterator();
                    // Stops at the first installed package found in the list; finding one is
                    // enough to count the auto-start item.
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ApplicationInfo applicationInfo = iterator.next();
                        if (autoStartPackages.contains(applicationInfo.packageName)) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains && !PrefsHelper.getBoolean("master_auto_start_checked_sp")) {
                        masterNoticeView.noticeState++;
                        MasterNoticeView.noticeCount += 8;
                    }
                    if (StatusBarUtils.isXiaomi() && !PrefsHelper.getBoolean("master_allow_popup_in_bg_xiaomi")) {
                        masterNoticeView.noticeState++;
                        MasterNoticeView.noticeCount += 0x10;
                    }
                    // The base-permission check raises noticeState but sets no bit in noticeCount.
                    // The cast requires the view's context to be an Activity.
                    boolean allowedAll = PermissionHelper.hasAllPermissions((Activity) masterNoticeView.context, ImprovedSettingActivity.requiredPermissions);//基础权限
                    if (!allowedAll) {
                        masterNoticeView.noticeState++;
                    }
                }
                // The checks run on a worker thread; the views are set on the main thread.
                masterNoticeView.post(() -> {
                // The count is shown enlarged and in pink through HTML markup, followed by the
                // need_improved string.
                if (masterNoticeView.noticeState > 0) {
                    masterNoticeView.needImprovedTv.setText(Html.fromHtml("<font color=#FA3CA0><big><big>" + masterNoticeView.noticeState + "</big></big></font>   " + masterNoticeView.context.getString(R.string.need_improved)));
                    masterNoticeView.needImprovedLayout.setVisibility(View.VISIBLE);
                    masterNoticeView.unimprovedLayout.setVisibility(View.GONE);
                } else {
                    masterNoticeView.needImprovedLayout.setVisibility(View.GONE);
                    masterNoticeView.unimprovedLayout.setVisibility(View.VISIBLE);
                }
                });
                // The logged value is the bit mask, not the item count.
                LogUtils.writeLogLine("live tim per missed = " + MasterNoticeView.noticeCount);
                return;
            }
            case 1: {
                ((RechargeView) ((RechargeChargeCallback) target).presenter.config).showLoadFailed();
                return;
            }
            case 2: {
                ((RefreshManager) target).activity.runOnUiThread(((RefreshManager) target)::updateTips);
                return;
            }
            case 3: {
                ((EvaluationView) ((EvaluationPageCallback) target).presenter.config).showEmpty();
                return;
            }
            case 4: {
                ReloadImageListener callback = (ReloadImageListener) target;
                ReloadImageView imageView = callback.imageView;
                // Skipped when either stored dimension is 0 or less, which also avoids dividing by
                // zero; the icon is still made visible.
                if (imageView.dimenWidth > 0 && imageView.dimenHeight > 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.reloadIcon.getLayoutParams();
                    int heightOnScreen = ScreenUtils.scaleHeight(callback.imageView.imageHeight);
                    // leftMargin = (scaled height * dimenHeight / dimenWidth - icon size) / 2. For
                    // example, 400 * 300 / 600 = 200, and with a 48 px icon (200 - 48) / 2 = 76.
                    layoutParams.leftMargin = (int) (((float) (heightOnScreen * imageView.dimenHeight)) / ((float) imageView.dimenWidth));//设置边距改变位置
                    layoutParams.leftMargin -= imageView.context.getResources().getDimensionPixelSize(R.dimen.image_reload_icon_size);
                    layoutParams.leftMargin /= 2;
                    callback.imageView.reloadIcon.setLayoutParams(layoutParams);
                }
                callback.imageView.reloadIcon.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                ConsultController controller = (ConsultController) target;
                // The two observers are built with dispatch codes 16 and 13 and take the
                // controller as their target.
                controller.walletData.observeForever(new ObserverDispatcher(controller, 16));
                controller.unlockData.observeForever(new LiveEventObserver(controller, 13));
            }
        }
    }
}
