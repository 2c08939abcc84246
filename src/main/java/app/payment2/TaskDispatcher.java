/*
 * Holds several small background or UI jobs in one Runnable, chosen by kind and run on whatever
 * executor the caller hands it to. Kind 0 saves pending Paytm orders as JSON in preferences for
 * PaytmOrderHelper. Kind 1 enters the mic of a live room when it matches the room id the activity
 * is waiting for. Kind 2 passes a call-queue status to an order listener. Kind 3 shows a one-time
 * guide highlight, and kind 4 shows either a share-master dialog or an invite dialog, using
 * preference flags and counters to limit how often each appears.
 */
package app.payment2;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;

import app.ui.InviteDialog;
import app.ui.ShareMasterDialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import analytics.Analytics;

import api.model.CallOrderStatus;
import api.model.HomePageData;
import api.model.InviteInfo;
import api.model.ShareParams;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.ui.videoreport.helper.LanguageGuideHelper;
import com.ev.live.widget.GuideView;

import appcontext.AppContextHolder;
import java.util.HashMap;

import app.model3.LiveRoom;

import app.live.util.LogUtils;

import org.json.JSONObject;

import astrology.data.AstrologyRepository;

import app.guide.GuideDismissListener;

/**
 * Runs one of several small tasks selected by {@code kind}; {@code first} and
 * {@code second} carry that task's arguments.
 */
public final class TaskDispatcher implements Runnable {

    /**
     * Selects the branch in run(). Any value outside 0 to 4 runs nothing, so first
     * and second must match the types that kind casts them to, or run() throws ClassCastException.
     */
    public final int kind;
    /**
     * Types by kind: 0 is a HashMap of orders and a String key, 1 is a RealFragmentView and a
     * LiveRoom, 2 is an OrderListener and a CallOrderStatus, 3 is a LanguageGuideHelper and a
     * View, and 4 is a ShareParams and an Activity.
     */
    public final Object first;
    public final Object second;

    public TaskDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HashMap<String, String> orders = (HashMap<String, String>) first;
                String spKey = (String) second;
                // The map {"12" -> "A1"} becomes {"12":"A1"}; resumePendingPayments reads this
                // back key by key, expecting string values.
                String orderStr = new JSONObject(orders).toString();
                PrefsHelper.putString(spKey, orderStr);
                Bundle b = new Bundle();
                b.putString("paytmOrderStr", orderStr);
                Analytics.track(b, "paytm_save_order_sp_dev");
                break;
            }
            case 1: {
                RealFragmentView fragment = (RealFragmentView) first;
                LiveRoom message = (LiveRoom) second;

                RealListActivity activity = fragment.activity;
                // Acts only when the activity is waiting for a room (liveId not empty) and the
                // message is of live type 4.
                if (activity != null && !TextUtils.isEmpty(activity.liveId) && message.liveType == 4) {
                    if (TextUtils.equals(fragment.activity.liveId, message.liveRoom)) {
                        fragment.enterMic();
                        // Clearing liveId means a later message for the same room does not enter
                        // the mic again.
                        fragment.activity.liveId = "";
                    }
                }
                break;
            }
            case 2: {
                AstrologyRepository.OrderListener listener = (AstrologyRepository.OrderListener) first;
                CallOrderStatus status = (CallOrderStatus) second;

                // Any exception from the listener is swallowed, so it does not escape run() on the
                // executor thread.
                try {
                    listener.onQueueList(status);
                } catch (Exception e) {
                    // skip
                }
                break;
            }
            case 3: {
                LanguageGuideHelper helper = (LanguageGuideHelper) first;
                View targetView = (View) second;

                // The guide is shown once; the flag is set at the end of this case.
                if (PrefsHelper.getBoolean("isShowGuideVideoReportLanguage")) {
                    break;
                }

                if (!AppUtils.isActivityAlive(helper.activity)) {
                    break;
                }

                // Shown only in master mode.
                if (!SessionHelper.isMasterMode()) {
                    break;
                }

                // The decor view is passed only as the parent for layout parameters; the view is
                // not attached here because the last argument is false.
                View popView = LayoutInflater.from(helper.activity).inflate(R.layout.video_report_order_guide_layout, (ViewGroup) helper.activity.getWindow().getDecorView(), false);
                GuideView guideView = new GuideView(helper.activity);
                guideView.attachToActivity(helper.activity);
                guideView.addHighlight(targetView, popView, helper.activity.getResources().getDimensionPixelSize(R.dimen.size_8dp), GuideView.HighlightShape.Fillet, GuideView.TipPosition.CenterTop);

                // The button inside the tip dismisses the guide through GuideDismissListener.
                popView.findViewById(R.id.budget_guide_btn_iv).setOnClickListener(new GuideDismissListener(guideView));
                guideView.show();
                PrefsHelper.putBoolean("isShowGuideVideoReportLanguage", true);
                break;
            }
            case 4: {
                ShareParams shareParams = (ShareParams) first;
                Activity activity = (Activity) second;

                // A share with a master id leads to the share-master dialog; a null share or an
                // empty master id leads to the invite dialog.
                if (shareParams != null && !TextUtils.isEmpty(shareParams.masterId)) {
                    ShareMasterDialog dialog = new ShareMasterDialog(activity);
                    if (AppUtils.isActivityAlive(dialog.activity)) {
                        // The master shown comes from the profile saved in preferences, not from
                        // shareParams.
                        dialog.master = ShareParams.decodeShare(PrefsHelper.getString("share_master_profile"));
                        // Only users who are not in master mode see this dialog.
                        if (!SessionHelper.isMasterMode()) {
                            if (dialog.master == null) {
                                break;
                            }
                            if (TextUtils.isEmpty(dialog.master.masterId)) {
                                break;
                            }
                            if (!TextUtils.isEmpty(dialog.master.masterName)) {
                                dialog.nameView.setText(dialog.master.masterName);
                            }

                            Activity context = dialog.activity;
                            String avatarUrl = LogUtils.buildMasterImageUrl(dialog.master.masterId);
                            ImageLoader.load(R.drawable.user_default, context, dialog.headImage, avatarUrl);
                            // The saved profile is cleared after it is shown, so the dialog
                            // appears once for each saved profile.
                            PrefsHelper.putString("share_master_profile", "");
                            VisionApplication.instance.hasMainActivity = false;

                            dialog.bundle = new Bundle();
                            if (dialog.master != null) {
                                dialog.bundle.putString("master_id", dialog.master.masterId);
                            }
                            Analytics.report(dialog.bundle, "main_u_popup_m_refer_invite_exp");
                            dialog.show();
                        }
                    }
                } else {
                    InviteDialog inviteDialog = new InviteDialog(activity);
                    if (AppUtils.isActivityAlive(inviteDialog.activity)) {
                        inviteDialog.currentCode = inviteDialog.expectedCode;
                        int inviteNum = PrefsHelper.getInt("inviteShowNum");
                        String inviteCode = PrefsHelper.getString("inviteCode");
                        String inviteName = PrefsHelper.getString("inviteUserName");
                        if (!SessionHelper.isMasterMode()) {
                            // inviteShowNum limits the popup to two showings: a stored 0 shows it
                            // and saves 1, 1 shows it and saves 2, and from 2 on it is no longer
                            // shown.
                            if (inviteNum < 2 && !TextUtils.isEmpty(inviteCode)) {
                                HomePageData pageData = AppContextHolder.homePageData;
                                // With no invite info on the home page data, the stored code is
                                // shown as is. Otherwise it is shown only if it differs from
                                // inviteInfo.inviteCode and input_invite_code is not 1.
                                if (pageData == null || pageData.recommendInfo == null) {
                                    inviteDialog.titleView.setText(inviteDialog.activity.getString(R.string.dialog_invite_title));
                                    inviteDialog.contentView.setText(inviteDialog.activity.getString(R.string.dialog_invite_content, new Object[] {inviteName}));
                                    PrefsHelper.putInt("inviteShowNum", inviteNum + 1);
                                    Bundle params = new Bundle();
                                    params.putString("invite_code", inviteCode);
                                    params.putString("invite_user_name", inviteName);
                                    Analytics.log(params, "coupon_ref_popup");
                                    inviteDialog.show();
                                    VisionApplication.instance.hasMainActivity = false;
                                } else {
                                    InviteInfo inviteInfo = pageData.recommendInfo;
                                    // A stored code equal to the home page's own invite code is
                                    // not shown.
                                    if (!TextUtils.equals(inviteCode, inviteInfo.inviteCode) && inviteInfo.input_invite_code != 1) {
                                        inviteDialog.titleView.setText(inviteDialog.activity.getString(R.string.dialog_invite_title));
                                        inviteDialog.contentView.setText(inviteDialog.activity.getString(R.string.dialog_invite_content, new Object[] {inviteName}));
                                        PrefsHelper.putInt("inviteShowNum", inviteNum + 1);
                                        Bundle params = new Bundle();
                                        params.putString("invite_code", inviteCode);
                                        params.putString("invite_user_name", inviteName);
                                        Analytics.log(params, "coupon_ref_popup");
                                        inviteDialog.show();
                                        VisionApplication.instance.hasMainActivity = false;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
