/*
 * Lifecycle observer that fetches popup info for one activity and shows at most one popup dialog
 * per reset, picked by the popup type: a report dialog, a plus-expiry dialog or a coupon dialog.
 * Creation starts the fetch when the user is logged in. The result lands in couponData, which is
 * observed for the activity's lifetime, and later resumes retry the display. The static
 * isDismissed flag is shared with LiveRemindManager, which waits on it before scheduling its own
 * live reminder.
 */
package com.ev.live.template;

import app.util.CommonUtils;

import app.util2.ImageLoader;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import text.StringUtils;

import analytics.Analytics;

import api.model.PopupInfo;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import appcontext.AppContextHolder;
import app.live.dialog.PlusExpireDialog;
import app.live.dialog.ReportDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.main.ConfigInfoCallback;

import app.master.home2.ResultObserver;

import live.ui2.CouponDialog;

import api.model.CouponPrompt;

public class CouponRemindManager implements DefaultLifecycleObserver {
    /**
     * The what value of messages posted to handler; onStop removes any pending one, so no popup
     * appears after the activity stops.
     */
    private static final int COUPON_DIALOG_MSG_ID = 1006;
    /**
     * Static, so it spans every manager instance. It is set true for logged-out users, cleared by
     * fetchPopupInfo(true), and read by LiveRemindManager to gate its live reminder.
     */
    public static boolean isDismissed = false;
    public Activity activity;
    public MutableLiveData<PopupInfo> couponData = new MutableLiveData<>();
    /**
     * Makes onResume skip the first resume after creation, so that resume does not try to show a
     * popup.
     */
    public boolean firstResume = true;
    public CouponHandler handler = new CouponHandler(this);
    /**
     * Once set by showCouponDialog it stays true until fetchPopupInfo(true) clears it.
     */
    public boolean showing;
    /**
     * Any nonzero value blocks both showCouponDialog and the retry in onResume; this class never
     * changes it.
     */
    public int blockCount;
    /**
     * Set only when the manager is built, so the 10-second check in onResume measures time since
     * construction, not since the last resume.
     */
    public long lastResumeTime = System.currentTimeMillis();

    /**
     * reset = true clears showing and the shared dismissed flag before fetching again. The response
     * lands in couponData.
     */
    public final void fetchPopupInfo(boolean reset) {
        if (reset) {
            this.showing = false;
            isDismissed = false;
        }
        LogUtils.writeLogLine(new StringBuilder("live plus, isDismiss = ").append(isDismissed).toString());
        // The request body is an empty map. The callback writes the result into couponData, and
        // the observer registered in onCreate reacts to it.
        ApiClient.enqueue(ApiClient.buildRequest("/astrology/get_popup_info", new HashMap()), new ConfigInfoCallback(this.couponData));
    }

    public final void showCouponDialog() {
        LogUtils.writeLogLine("live popup showCouponDialogImpl ");
        // All three guards must hold: a live activity, no block, and no popup already shown.
        if (AppUtils.isActivityAlive(this.activity) && this.blockCount == 0 && !this.showing) {
            // This is set before the null check, so a call made while couponData has no value
            // still uses up the one showing until a reset.
            this.showing = true;
            PopupInfo value = this.couponData.getValue();
            if (value != null) {
                StringUtils.appendAndLog(new StringBuilder("live popup showCouponDialogImpl 111, type = "), value.popupType);
                // Report popups skip the daily limit and the suppression check, and they do not
                // update the stored show time.
                if ("report_order_complete".equals(value.popupType)) {
                    ReportDialog reportDialog = new ReportDialog(this.activity);
                    reportDialog.info = value;
                    reportDialog.buildBundle();
                    Analytics.logExposure(null, "main_vr_finish_popup_exp");
                    reportDialog.descView.setText(reportDialog.context.getString(R.string.home_report_desc, value.masterName));
                    reportDialog.show();
                } else {
                    // Other popups are shown at most once a day
                    boolean dayPassed = false;
                    // 86400000 ms is 24 hours. For example, a stamp 23 hours old gives about
                    // 82800000 ms, so nothing is shown; a stamp 25 hours old passes.
                    if (System.currentTimeMillis() - PrefsHelper.getLong("sp_show_coupon_time") > 86400000) {
                        dayPassed = true;
                    }
                    if (dayPassed && !AppContextHolder.isPopupSuppressed()) {
                        if ("expire_master_info".equals(value.popupType)) {
                            PlusExpireDialog plusExpireDialog = new PlusExpireDialog(this.activity);
                            // The image and title are filled only when an order id is present.
                            if (!TextUtils.isEmpty(value.orderId)) {
                                Activity context = plusExpireDialog.activity;
                                String buildMasterImageUrl = LogUtils.buildMasterImageUrl(value.orderId);
                                ImageLoader.loadImage(R.drawable.home_live_item_image_c_default, context, plusExpireDialog.masterImage, buildMasterImageUrl);
                                plusExpireDialog.titleView.setText(plusExpireDialog.activity.getString(R.string.home_plus_expire_title, value.masterName));
                                plusExpireDialog.info = value;
                            } else {
                                plusExpireDialog.dismiss();
                            }
                            plusExpireDialog.show();
                        } else if ("coupon_info".equals(value.popupType)) {
                            CouponPrompt couponPrompt = value.coupon;
                            // A coupon popup needs at least one coupon; with zero or no coupon
                            // nothing is shown, but the show time below is still stamped.
                            if (couponPrompt != null && couponPrompt.couponCount > 0) {
                                CouponDialog couponDialog = new CouponDialog(this.activity);
                                CouponPrompt coupon = value.coupon;
                                if (coupon != null) {
                                    int count = coupon.couponCount;
                                    // The plural text is used for two or more coupons and the
                                    // singular text for exactly one; the count is the format
                                    // argument in both cases.
                                    if (count > 1) {
                                        couponDialog.numView.setText(CommonUtils.getString(R.string.coupon_dialog_num_mutiple, Integer.valueOf(count)));
                                    } else {
                                        couponDialog.numView.setText(CommonUtils.getString(R.string.coupon_dialog_num_single, Integer.valueOf(count)));
                                    }
                                    couponDialog.couponView.setCouponData(coupon.coupon);
                                }
                                couponDialog.show();
                            }
                        }
                        // Stamped for any non-report popup that passed the daily gate, including
                        // unknown types, so the next one waits another 24 hours.
                        PrefsHelper.putLong("sp_show_coupon_time", System.currentTimeMillis());
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        // The owner is cast to Activity, so this observer must be added to an activity's
        // lifecycle.
        this.activity = (Activity) lifecycleOwner;
        // Registered before the fetch starts, so the response posted to couponData reaches this
        // observer while the owner is active.
        this.couponData.observe(lifecycleOwner, new ResultObserver(this,14));
        if (SessionHelper.isLoggedIn()) {
            fetchPopupInfo(false);
        } else {
            // Logged-out users get no popup fetch; marking the flag dismissed lets
            // LiveRemindManager's reminder go ahead.
            isDismissed = true;
        }
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        LogUtils.writeLogLine(new StringBuilder("live coupon onResume --- ").append(this.firstResume).toString());
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        // For example, a resume 8 seconds after the manager was built is skipped, while one at 12
        // seconds tries the popup if none has been shown yet.
        if (!this.showing && this.blockCount == 0 && System.currentTimeMillis() - this.lastResumeTime > 10000) {
            showCouponDialog();
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        // Only messages with this id are removed; any other messages on the handler are left in
        // place.
        this.handler.removeMessages(COUPON_DIALOG_MSG_ID);
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
    }

    /**
     * Holds the manager weakly, so a queued message does not keep it alive. A message whose
     * manager is gone, or one that arrives in master mode, is ignored.
     */
    public static final class CouponHandler extends Handler {
        public WeakReference<CouponRemindManager> managerRef;

        public CouponHandler(CouponRemindManager couponRemindManager) {
            this.managerRef = new WeakReference<>(couponRemindManager);
        }

        @Override
        public final void handleMessage(Message message) {
            if (message.what == COUPON_DIALOG_MSG_ID && this.managerRef != null && this.managerRef.get() != null && !SessionHelper.isMasterMode()) {
                ((CouponRemindManager) this.managerRef.get()).showCouponDialog();
            }
        }
    }
}
