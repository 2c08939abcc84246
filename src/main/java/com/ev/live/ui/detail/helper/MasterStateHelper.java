/*
 * Shows the master's service prices and availability on the detail screen and routes taps to chat,
 * call, private live, a queue dialog or the video report screen. onCreate binds every view and
 * registers this helper as the click listener for the three price rows, the full layout and the
 * report row. It also observes userLive and countLive from the activity-scoped view model. Taps do
 * nothing until masterData is set, and each tap path checks the busy state and master mode before
 * acting. The price rows and the full layout then use masterData.lineStatus to choose between
 * starting a service, offering a queue or showing the unavailable toast.
 */
package com.ev.live.ui.detail.helper;

import app.util2.AppUtils;
import app.util2.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.solraria.QueueSelectDialog;
import app.live.callback2.CallbackDispatcher;
import app.live.util.LogUtils;
import app.master.MasterRepository;
import app.master.RoomStateCallback;
import app.model3.MicStatus;
import app.task.ChatInviteManager;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;
import app.util5.PermissionHelper;
import app.viewmodel.LiveDataViewModel;
import api.model.MasterProfile;

import analytics.Analytics;

import masterdetail.JoinQueueCallback;
import masterdetail.QueueDialogCallback;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.widget.BusyNotifyTipsView;
import com.ev.live.ui.videoreport.activity.VideoReportActivity;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import live.observer.ResultObserver;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class MasterStateHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public MasterDetailActivity activity;
    public View rootView;
    public LiveDataViewModel viewModel;
    public boolean initialized = false;
    public View detailLine;
    public View stateLayout;
    public View fullLayout;
    public View reportPriceLayout;
    public LinearLayout callPriceLayout;
    public LinearLayout messagePriceLayout;
    public LinearLayout jaltaVikPriceLayout;
    public TextView fullTitleText;
    public TextView fullTipText;
    public TextView callPriceText;
    public TextView messagePriceText;
    public TextView jaltaVikPriceText;
    public TextView reportPriceText;
    public TextView reportOfferText;
    public BusyNotifyTipsView notifyView;
    public BusyNotifyTipsView notifyView2;
    public MasterProfile masterData;

    public MasterStateHelper(View rootView) {
        this.rootView = rootView;
    }

    // ==================== Lifecycle ====================

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a MasterDetailActivity, because the cast fails for any other owner.
        // The view model is scoped to the activity and shared with the other helpers that fetch it
        // the same way.
        activity = (MasterDetailActivity) owner;
        viewModel = new ViewModelProvider(activity).get(LiveDataViewModel.class);

        stateLayout = rootView.findViewById(R.id.detail_state_layout);
        detailLine = rootView.findViewById(R.id.detail_line);
        fullLayout = rootView.findViewById(R.id.full_layout);
        fullTitleText = (TextView) rootView.findViewById(R.id.full_title_tv);
        fullTipText = (TextView) rootView.findViewById(R.id.full_tip_tv);

        callPriceLayout = (LinearLayout) rootView.findViewById(R.id.call_price_layout);
        messagePriceLayout = (LinearLayout) rootView.findViewById(R.id.message_price_layout);
        jaltaVikPriceLayout = (LinearLayout) rootView.findViewById(R.id.private_live_price_layout);
        reportPriceLayout = rootView.findViewById(R.id.report_price_layout);

        callPriceText = (TextView) rootView.findViewById(R.id.call_price_tv);
        messagePriceText = (TextView) rootView.findViewById(R.id.message_price_tv);
        jaltaVikPriceText = (TextView) rootView.findViewById(R.id.private_live_price_tv);
        reportPriceText = (TextView) rootView.findViewById(R.id.report_price_tv);
        reportOfferText = (TextView) rootView.findViewById(R.id.report_offer_tv);

        notifyView = (BusyNotifyTipsView) rootView.findViewById(R.id.detail_notify_view);
        notifyView2 = (BusyNotifyTipsView) rootView.findViewById(R.id.detail_notify_view2);

        // Only these five views send clicks here, so onClick needs branches for these ids only.
        callPriceLayout.setOnClickListener(this);
        messagePriceLayout.setOnClickListener(this);
        jaltaVikPriceLayout.setOnClickListener(this);
        fullLayout.setOnClickListener(this);
        reportPriceLayout.setOnClickListener(this);

        // Both observers use the activity as their LiveData owner, so they are removed when it is
        // destroyed.
        viewModel.userLive.observe(activity, new CallbackDispatcher(this, 14));
        viewModel.countLive.observe(activity, new ResultObserver(this, 15));
    }

    @Override public final void onStart(LifecycleOwner owner) {}
    @Override public final void onResume(LifecycleOwner owner) {}
    @Override public final void onPause(LifecycleOwner owner) {}
    @Override public final void onStop(LifecycleOwner owner) {}
    @Override public final void onDestroy(LifecycleOwner owner) {}

    /**
     * The price gets a /min suffix unless parseDoubleOrZero returns 0.0. In that case the
     * home_free text is appended in parentheses instead. For example, "10" becomes the formatted
     * 10 plus /min, and "0" becomes the formatted 0 followed by the free text in parentheses.
     */
    public final String priceLabel(String price) {
        double p = ApkSignatureUtils.parseDoubleOrZero(price);
        String text = ApkSignatureUtils.formatPriceString(price) + "/min";
        if (p == 0.0) {
            String freeText = activity.getResources().getString(R.string.home_free);
            text = ApkSignatureUtils.formatPriceString(price) + "(" + freeText + ")";
        }
        return text;
    }

    /**
     * Only the call, message and jaltaVik rows are hidden. The report row and the full layout keep
     * their current visibility.
     */
    public final void hideAllPriceLayouts() {
        callPriceLayout.setVisibility(View.GONE);
        messagePriceLayout.setVisibility(View.GONE);
        jaltaVikPriceLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike priceLabel, a zero price shows only the detail_free string. Any other price is placed
     * into the order_pirce format, with no per-minute suffix.
     */
    public final void setPriceText(TextView label, String price) {
        if (ApkSignatureUtils.parseDoubleOrZero(price) == 0.0) {
            label.setText(R.string.detail_free);
        } else {
            String fmt = activity.getResources().getString(R.string.order_pirce, ApkSignatureUtils.formatPriceString(price));
            label.setText(fmt);
        }
    }

    // ==================== VR Section ====================

    public final void updateVrEntrance() {
        // The offer text is hidden first. This stops an old offer from staying visible when the
        // null checks return early or the master no longer qualifies.
        reportOfferText.setVisibility(View.GONE);
        if (masterData == null || reportPriceLayout == null || reportPriceText == null) return;

        // Only reportConsultState 1 shows the report row; any other value hides it. The offer text
        // appears only when the discount text is non-empty and isOnline is false.
        if (masterData.reportConsultState == 1) {
            // Show offer text if discount info available
            if (!TextUtils.isEmpty(masterData.showReportConsultDiscount) && !masterData.isOnline) {
                reportOfferText.setText(masterData.showReportConsultDiscount);
                reportOfferText.setVisibility(View.VISIBLE);
            }

            reportPriceLayout.setVisibility(View.VISIBLE);
            // An empty message hides only the price text. The report row itself stays visible.
            reportPriceText.setVisibility(TextUtils.isEmpty(masterData.reportConsultMsg) ? View.GONE : View.VISIBLE);
            reportPriceText.setText(masterData.reportConsultMsg);

            Bundle extras = new Bundle();
            if (masterData != null) {
                extras.putString("master_id", masterData.profileId);
            }
            // Every call that shows the row logs this exposure event, so repeated updates log it
            // again.
            Analytics.logEvent(extras, "pofile_vr_entrance_exp");
        } else {
            reportPriceLayout.setVisibility(View.GONE);
        }
    }

    public final void handlePriceClick(int viewId) {
        // Nothing happens without masterData, or when AppUtils.isActivityAlive reports false.
        if (masterData == null || !AppUtils.isActivityAlive(activity)) return;

        // Only lineStatus 1 starts a service. Any other value logs lineState and shows the
        // unavailable toast. The extras bundle gets a type for each known row and is logged as
        // initiate_service_exp after the branch, even when the view id matches no row.
        if (masterData.lineStatus == 1) {
            Bundle extras = new Bundle();
            extras.putString("master_id", masterData.masterUserId);
            extras.putString("master_price", masterData.charge);

            if (viewId == R.id.message_price_layout) {
                Bundle msgExtras = new Bundle();
                msgExtras.putString("master_id", masterData.masterUserId);
                Analytics.logEvent(msgExtras, "msg_enterlist_astropage");
                extras.putString("type", "chat");
                if (activity.isFromFollow) {
                    Analytics.trackEvent(null, "me_follow_placeorder", true);
                }
                ChatInviteManager.startChat(activity, masterData.profileId, masterData.masterUserId, masterData.name, 1, true);
                // The detail activity finishes right after startChat, so this screen does not stay
                // in the back stack behind the chat.
                activity.finish();
            } else if (viewId == R.id.call_price_layout) {
                extras.putString("type", "call");
                // The tip dialog is shown before the request is sent. The response goes to
                // RoomStateCallback together with profileLive and both ids.
                activity.showTipDialog();
                MasterRepository.getInstance();
                String userId = SessionHelper.getUserId();
                String profileId = masterData.profileId;
                MutableLiveData<MicStatus> callResult = viewModel.profileLive;
                LogUtils.debug("live user room , user id = " + userId + " master id  = " + profileId);
                HashMap map = new HashMap<>();
                map.put("user_id", userId);
                map.put("master_id", profileId);
                ApiClient.execute(ApiClient.buildRequest("/Exotelcall/get_user_call_master_details", map), new RoomStateCallback(callResult, userId, profileId));
            } else if (viewId == R.id.private_live_price_layout) {
                extras.putString("type", "private_live");
                MasterDetailActivity activity = this.activity;
                // The master id comes from the activity's masterId field, while the name and token
                // come from masterData.
                String masterId = activity.masterId;
                String masterName = masterData.name;
                String masterFToken = masterData.firebaseId;
                int callType = LiveCallUserActivity.DEFAULT_CALL_TYPE;
                // checkSelfPermission returns 0, PERMISSION_GRANTED, only when audio recording is
                // allowed. Any other value opens the settings dialog, and no runtime permission
                // request is made here.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                    PermissionHelper.showSettingDialog(activity, R.string.live_mic_setting_permission);
                } else {
                    Intent intent = new Intent(activity, LiveCallUserActivity.class);
                    intent.putExtra("live_key_master_id", masterId);
                    intent.putExtra("live_key_master_name", masterName);
                    intent.putExtra("live_key_master_f_token", masterFToken);
                    // Request code 2005 marks this launch when its result returns to the activity.
                    activity.startActivityForResult(intent, 2005);
                    Analytics.recordEvent(null, "jaltavik_user_start_click");
                }
            }
            Analytics.reportEvent(extras, "initiate_service_exp");
        } else {
            Bundle extras = new Bundle();
            extras.putInt("master_status", masterData.lineState);
            Analytics.logEvent(extras, "event_guru_detail_busy_or_off");
            ToastUtil.show(R.string.master_detail_master_unavail_tips);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // The three price rows share one path, and only the clicked id decides which service
        // handlePriceClick starts.
        if (id == R.id.call_price_layout || id == R.id.message_price_layout || id == R.id.private_live_price_layout) {
            // Service taps stop early when the app reports busy, or when SessionHelper.isMasterMode() is true, which
            // also shows the onlooker toast.
            if (AppContextHolder.isBusy(activity)) return;
            if (SessionHelper.isMasterMode()) {
                ToastUtil.show(R.string.live_onlooker_master_tips);
                return;
            }
            final int clickedId = v.getId();
            if (masterData == null) return;
            // The price action runs at once for users that isNonEnglishUser matches, for masters
            // with no language list, and for masters whose list contains English. Otherwise a
            // confirm dialog asks first, and QueueDialogCallback receives the clicked id and the
            // dialog.
            if (AppContextHolder.isNonEnglishUser() || masterData.languages == null || masterData.languages.contains("English")) {
                handlePriceClick(clickedId);
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setTitleRes(R.string.master_no_english_tips);
                confirmDialog.setPositiveText(R.string.yes);
                confirmDialog.setNegativeText(R.string.no);
                confirmDialog.listener = new QueueDialogCallback(this, clickedId, confirmDialog);
                confirmDialog.show();
            }
        } else if (id == R.id.full_layout) {
            // Unlike the price rows, this path also applies the fast-click and activity-alive
            // guards before the busy and master-mode checks.
            if (masterData == null || AppUtils.isFastClick()
                    || !AppUtils.isActivityAlive(activity)) return;
            if (AppContextHolder.isBusy(activity)) return;
            if (SessionHelper.isMasterMode()) {
                ToastUtil.show(R.string.live_onlooker_master_tips);
                return;
            }
            int status = masterData.lineStatus;
            // lineStatus 5 opens the queue dialog, and 2 or 3 log lineState and show the
            // unavailable toast. Any other status does nothing.
            if (status == 5) {
                QueueSelectDialog queueDialog = new QueueSelectDialog(activity);
                // The two support states are combined with OR. A result of 0 hides both queue
                // rows, 1 shows only call, 2 shows only chat, and anything else shows both. For
                // example, chat state 2 and call state 1 give 3, so both rows appear.
                int support = masterData.supportChatState | masterData.supportCallState;
                String charge = masterData.charge;
                String historyPrice = masterData.chargeHistory;
                if (support == 0) {
                    queueDialog.callQueueLayout.setVisibility(View.GONE);
                    queueDialog.chatQueueLayout.setVisibility(View.GONE);
                } else if (support == 1) {
                    queueDialog.callQueueLayout.setVisibility(View.VISIBLE);
                    queueDialog.chatQueueLayout.setVisibility(View.GONE);
                } else if (support == 2) {
                    queueDialog.callQueueLayout.setVisibility(View.GONE);
                    queueDialog.chatQueueLayout.setVisibility(View.VISIBLE);
                } else {
                    queueDialog.callQueueLayout.setVisibility(View.VISIBLE);
                    queueDialog.chatQueueLayout.setVisibility(View.VISIBLE);
                }
                // Both rows get the same charge-based text, even when only one of them is visible.
                String priceText = queueDialog.getContext().getString(R.string.order_pirce,
                        ApkSignatureUtils.formatPriceString(charge));
                queueDialog.callPriceView.setText(queueDialog.getContext().getString(
                        R.string.vip_order_pricedesc, priceText));
                queueDialog.chatPriceView.setText(queueDialog.getContext().getString(
                        R.string.vip_order_pricedesc, priceText));
                // The history price shows on both rows only when the charge parses lower than it.
                // For charge 10 and history 15, the formatted 15 appears as the earlier price. An
                // equal or higher charge leaves the history views as the dialog created them.
                if (ApkSignatureUtils.parseDoubleOrZero(charge) < ApkSignatureUtils.parseDoubleOrZero(historyPrice)) {
                    String origPrice = queueDialog.getContext().getString(
                            R.string.order_pirce,
                            ApkSignatureUtils.formatPriceString(historyPrice));
                    queueDialog.callHistoryPriceView.setText(origPrice);
                    queueDialog.chatHistoryPriceView.setText(origPrice);
                    queueDialog.callHistoryPriceView.setVisibility(View.VISIBLE);
                    queueDialog.chatHistoryPriceView.setVisibility(View.VISIBLE);
                }
                queueDialog.callback = new JoinQueueCallback(this);
                queueDialog.show();
            } else if (status == 2 || status == 3) {
                Bundle extras = new Bundle();
                extras.putInt("master_status", masterData.lineState);
                Analytics.logEvent(extras, "event_guru_detail_busy_or_off");
                ToastUtil.show(R.string.master_detail_master_unavail_tips);
            }
        } else if (id == R.id.report_price_layout) {
            // The click event is logged before the busy check, so taps that end up doing nothing
            // are still counted.
            Bundle extras = new Bundle();
            if (masterData != null) {
                extras.putString("master_id", masterData.profileId);
            }
            Analytics.logEvent(extras, "pofile_vr_enter_click");
            if (AppContextHolder.isBusy(activity)) return;
            // In master mode only the toast appears. Otherwise the video report screen opens with
            // the profile id and name, but only when masterData is set.
            boolean limited = SessionHelper.isMasterMode();
            if (limited) {
                ToastUtil.show(R.string.live_onlooker_master_tips);
            }
            if (!limited && masterData != null) {
                Context ctx = activity;
                String id2 = masterData.profileId;
                String name = masterData.name;
                int mode = VideoReportActivity.defaultFlags;
                Intent intent = new Intent(ctx, VideoReportActivity.class);
                intent.putExtra("detail_id_key", id2);
                intent.putExtra("detail_id_name", name);
                ctx.startActivity(intent);
            }
        }
    }

}
