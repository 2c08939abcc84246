/*
 * Drives the incoming-call screen from intent data through to accept or reject. onCreate closes a
 * resumed RealListActivity and binds the intent. bindIntent fills the target fields, shows one
 * answer view and starts ringing and the timeout timer. The answer views call back into
 * onStartCall, onAgree, onEnd and onVoiceToggled. The accepting flag blocks a second accept.
 * Ringing is stopped on accept, reject and onDestroy. The notification id comes from the invite
 * timestamp and is cancelled on resume and destroy. forwardToChat hands the call to
 * MessageActivity and finishes.
 */
package com.ev.live.rtm;

import app.util2.ToastUtil;
import app.util2.PrefsHelper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import api.model.PlusStatus;
import api.model.TransferRecord;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.answerview.AnswerView_master;
import com.ev.live.widget.answerview.AnswerView_user;

import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;
import app.live.rtc.PushSender;

import app.permission.AnswerTimeoutTimer;
import app.permission.AcceptCallback;
import app.permission.RejectCallback;

import app.ui.ConfirmDialog;

import app.chat.ChatInviteDto;

import app.message.api.MessageManager;

import app.master.home2.ResultObserver;

import app.live.util.LogUtils;

import app.util5.RingtonePlayer;

import live.chat.CustomMessageSender;

import ui.viewmodel.CounterViewModel;

import text.StringUtils;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Incoming chat call screen. SessionHelper.isMasterMode() selects the master answer view, and otherwise the user view
 * is shown. Binding starts the ringtone, vibration and an AnswerTimeoutTimer.
 */
public class MessageAnswerActivity extends BaseActivity implements AnswerView_user.ConnectionCallback {

    public static final int DEFAULT_FLAGS = 0;

    public ChatInviteDto inviteDto;
    public String targetUid;
    public String targetName;
    public String avatarUrl;
    public String orderNumber;
    public int pendingState;
    public int acceptSource;
    public long acceptStartTime;
    public PlusStatus userState;

    public AnswerView_user userAnswerView;
    public AnswerView_master masterAnswerView;

    public boolean accepting;
    public AnswerTimeoutTimer callSession;
    public CounterViewModel answerViewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.writeLogLine("live tim, answer activity create ---");
        VisionApplication instance = AppContextHolder.application;
        if (instance != null) {
            Activity activity = instance.resumedActivity;
            // A resumed RealListActivity is finished before this screen binds its views.
            if (activity instanceof RealListActivity) {
                activity.finish();
            }
        }
        setContentView(R.layout.activity_message_accecpt);
        getWindow().setBackgroundDrawableResource(R.drawable.splach_sit);
        bindIntent(getIntent());
        answerViewModel = new ViewModelProvider(this).get(CounterViewModel.class);
        answerViewModel.counter.observe(this, new ResultObserver(this, 13));
    }

    public final void bindIntent(Intent intent) {
        if (intent.getSerializableExtra("chat_invite_dto_key") != null) {
            inviteDto = (ChatInviteDto) intent.getSerializableExtra("chat_invite_dto_key");
            // In master mode the other party is the invite's user, and otherwise its master. Name
            // and avatar follow the same choice.
            targetUid = SessionHelper.isMasterMode() ? inviteDto.userId : inviteDto.masterUserId;
            targetName = SessionHelper.isMasterMode() ? inviteDto.userName : inviteDto.masterName;
            avatarUrl = LogUtils.buildUserHeadUrl(targetUid);
            orderNumber = inviteDto.orderId;
            userState = inviteDto.plusStateDto;
        } else {
            // This branch leaves inviteDto null, so every step guarded by inviteDto is skipped for
            // calls started from plain extras.
            targetUid = intent.getStringExtra("master_uid");
            targetName = intent.getStringExtra("object_name");
            avatarUrl = intent.getStringExtra("object_avatar");
            orderNumber = intent.getStringExtra("channel_room");
            String exloplusstate = intent.getStringExtra("plus_state_json");
            try {
                // Any failure here, including a missing plus_state_json extra, leaves userState as
                // it was. On the first bind that is null.
                userState = PlusStatus.fromSubscribeJson(new JSONObject(exloplusstate));
            } catch (Exception e) {
            }
        }

        // Defaults to 1 when the intent has no "accecpt_source" extra.
        acceptSource = intent.getIntExtra("accecpt_source", 1);
        userAnswerView = (AnswerView_user) findViewById(R.id.call_wait_view);
        masterAnswerView = (AnswerView_master) findViewById(R.id.call_answer_view_master);
        if (SessionHelper.isMasterMode()) {
            userAnswerView.setVisibility(View.GONE);
            masterAnswerView.setVisibility(View.VISIBLE);
            masterAnswerView.setConnectionCallback(this);
            masterAnswerView.setWaitName(targetName);
            // The DTO path has already built an avatar, so this fallback matters when the
            // "object_avatar" extra is missing or empty.
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = LogUtils.buildUserHeadUrl(targetUid);
            }
            masterAnswerView.setWaitIcon(avatarUrl);
            PlusStatus plusState = userState;
            // A zero maxTime in the plus state is filled from the invite's maxTime.
            if (plusState != null && plusState.maxTime == 0 && inviteDto != null) {
                plusState.maxTime = (int) inviteDto.maxTime;
            }
            masterAnswerView.setUserState(plusState);
        } else {
            userAnswerView.setVisibility(View.VISIBLE);
            masterAnswerView.setVisibility(View.GONE);
            userAnswerView.setConnectionCallback(this);
            userAnswerView.setWaitName(targetName);
            userAnswerView.setUserShowType(acceptSource);
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = LogUtils.buildUserHeadUrl(targetUid);
            }
            userAnswerView.setWaitIcon(avatarUrl);
        }
        try {
            RingtonePlayer.playDefaultRingtone();
            RingtonePlayer.vibrate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        acceptStartTime = System.currentTimeMillis();
        // Any running timer is cancelled first, so a rebind restarts the timeout from now instead
        // of leaving two timers.
        if (callSession != null) {
            callSession.cancel();
            callSession = null;
        }
        callSession = new AnswerTimeoutTimer(this);
        callSession.start();
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // A new intent rebinds only when both old and new intents carry a ChatInviteDto and the
        // order ids differ. The same order, or a screen first bound from plain extras, ignores it.
        if (inviteDto != null && newIntent.getSerializableExtra("chat_invite_dto_key") != null) {
            ChatInviteDto inIntent = (ChatInviteDto) newIntent.getSerializableExtra("chat_invite_dto_key");
            StringUtils.appendLog(new StringBuilder("live tim, msg accept, id = ").append(inviteDto.orderId).append(" new id = "), inIntent.orderId);
            if (!Objects.equals(inIntent.orderId, inviteDto.orderId)) {
                bindIntent(newIntent);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (inviteDto != null) {
            // The invite timestamp in milliseconds, divided down to seconds, is the notification
            // id. For example, 5000 ms cancels id 5.
            int id = (int) (inviteDto.timestamp / 1000L);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(id);
        }
        String actionUser = SessionHelper.isMasterMode() ? "chat_master_push_show" : "chat_user_push_show";
        Bundle data = buildEventBundle();
        Analytics.reportEvent(data, actionUser);
    }

    public final void trackAcceptFail(int code, boolean isMaster) {
        String event = isMaster ? "chat_master_push_show_accept_fail" : "chat_user_push_show_accept_fail";
        Bundle data = buildEventBundle();
        // The failure code is sent as a string under fail_reason, next to the usual event fields.
        data.putString("fail_reason", "" + code);
        Analytics.reportEvent(data, event);
    }

    @Override
    public final void onVoiceToggled(boolean isOpen) {
        // true restarts the default ringtone and vibration, and false stops both.
        if (isOpen) {
            try {
                RingtonePlayer.playDefaultRingtone();
                RingtonePlayer.vibrate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            RingtonePlayer.stopAll();
            Vibrator vibrator = RingtonePlayer.vibrator;
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    @Override
    public final void onEnd() {
        RingtonePlayer.stopAll();
        Vibrator vibrator = RingtonePlayer.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }

        Bundle bundle = new Bundle();
        bundle.putString("master_id", targetUid);
        bundle.putString("ev_call_order_id", orderNumber);
        // This reject event name is used in both modes.
        Analytics.trackEvent(bundle, "chat_master_push_show_reject");

        if (inviteDto != null) {
            // The token is cleared on the DTO before it is sent. The custom message and the push
            // body both carry an empty userFToken, and the saved copy is used only as the push
            // target.
            inviteDto.chatState = 3;
            String userFToken = inviteDto.userFToken;
            inviteDto.userFToken = "";
            CustomMessageSender.sendInviteMessage(
                    inviteDto.userId, inviteDto);
            if (!TextUtils.isEmpty(userFToken)) {
                PushSender.sendPushAsync(userFToken, PushSender.buildChatPushBody(inviteDto.toJson()));
            }
        }

        // The hang-up request gets "1" in master mode and "0" otherwise.
        String isUserInt = SessionHelper.isMasterMode() ? "1" : "0";
        AppContextHolder.callActive = false;
        // The global callActive and callState flags are updated before the hang-up request goes
        // out.
        AppContextHolder.callState = 3;
        if (isFloatingViewShowing()) {
            bindFloatingView();
        }
        MessageManager.getInstance().requestUnconnectedHangUp(orderNumber, isUserInt);
        finish();
    }

    public final void showRejectDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        if (SessionHelper.isMasterMode()) {
            dialog.setTitleRes(R.string.tips_accecpt_sorry_master);
        } else {
            dialog.setTitleRes(R.string.tips_accecpt_sorry_user);
        }

        dialog.setPositiveText(R.string.ok);
        // Only the positive button acts: it dismisses the dialog and closes the screen.
        dialog.listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public final void onPositive() {
                dialog.dismiss();
                finish();
            }

            @Override
            public final void onNegative() {

            }
        };
        dialog.show();
    }

    @Override
    public final void onStartCall() {
        // Once accepting is set, later taps only show a toast. Nothing in this class sets it back
        // to false.
        if (accepting) {
            ToastUtil.show(R.string.wait_a_moment);
            return;
        }

        showTipDialog();
        accepting = true;
        Analytics.reportEvent(buildEventBundle(), "chat_user_push_show_accept");
        RingtonePlayer.stopAll();
        Vibrator v = RingtonePlayer.vibrator;
        if (v != null) {
            v.cancel();
        }
        // Only the user path zeroes the stored exotel_call_time before connecting. onAgree does
        // not.
        PrefsHelper.putLong("exotel_call_time", 0L);
        // The user path passes a RejectCallback and the master path an AcceptCallback, each
        // holding this activity.
        MessageManager.getInstance().requestChatConnectSuccess(orderNumber,new RejectCallback(this));
    }

    @Override
    public final void onAgree() {
        if (accepting) {
            ToastUtil.show(R.string.wait_a_moment);
            return;
        }

        showTipDialog();
        Analytics.reportEvent(buildEventBundle(), "chat_master_push_show_accept");
        RingtonePlayer.stopAll();
        Vibrator v = RingtonePlayer.vibrator;
        if (v != null) {
            v.cancel();
        }
        accepting = true;
        MessageManager.getInstance().requestChatConnectSuccess(orderNumber,new AcceptCallback(this));
    }

    public final Bundle buildEventBundle() {
        Bundle data = new Bundle();
        data.putString("objectId", targetUid);
        // The order number goes under two keys. timeGap is in seconds of server time since the
        // invite: with server time 65000 ms and a timestamp of 5000, it is 60.
        data.putString("ev_call_order_id", orderNumber);
        data.putString("order_id", orderNumber);
        if (inviteDto != null) {
            data.putLong("timeGap", (FeeUtils.currentServerTime() - inviteDto.timestamp) / 1000L);
        }
        return data;
    }

    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onDestroy() {
        // Also covers exits that skip onEnd and the accept paths, so ringing, the timer and the
        // notification never outlive the screen.
        RingtonePlayer.stopAll();
        Vibrator vibrator = RingtonePlayer.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (callSession != null) {
            callSession.cancel();
        }

        if (inviteDto != null) {
            int notificationId = (int) (inviteDto.timestamp / 1000L);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
        super.onDestroy();
    }

    /**
     * Static, and given the activity explicitly. With an invite DTO it forwards the DTO and its
     * order id. Otherwise the extra named targetName carries targetUid, together with orderNumber.
     * The TransferRecord's detail and status go along, then this screen finishes.
     */
    public static void forwardToChat(MessageAnswerActivity activity, TransferRecord record) {
        Intent chatIntent = new Intent(activity, MessageActivity.class);
        if (activity.inviteDto != null) {
            chatIntent.putExtra("chat_invite_dto_key", activity.inviteDto);
            chatIntent.putExtra("order_number", activity.inviteDto.orderId);
        } else {
            chatIntent.putExtra("targetName", activity.targetUid);
            chatIntent.putExtra("order_number", activity.orderNumber);
        }
        chatIntent.putExtra("accecpt_source", activity.acceptSource);
        chatIntent.putExtra("summary_info", record.detail);
        chatIntent.putExtra("active_offer_number", record.status);
        activity.startActivity(chatIntent);
        activity.finish();
    }

}
