/*
 * Drives the user side of the chat screen through order states, keeping all state in
 * MessageActivity fields. onOrderStart announces the order to the peer and posts birth details or
 * shows a hint popup. It then adds a start marker to the list, switches to the in-order view
 * state, starts the chat timer and tears down the waiting UI. showSelectCallDialog fills a
 * CallMasterInfo from a profile and shows the selection dialog with the activity as its callback.
 * updateViewState maps state codes to the visibility of the activity's order views.
 */
package com.ev.live.chat.user.process;

import app.model.MessageContent;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import api.model.BirthChart;
import api.model.HomePageData;
import api.model.MasterProfile;
import model.CallMasterInfo;

import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.main.MainActivity;


import appcontext.AppContextHolder;
import app.chat.ChatInviteDto;

import app.solraria.SelectCallDialog;

import java.util.ArrayList;

import app.live.util.LogUtils;

import app.util5.RingtonePlayer;

import app.device.DeviceInfo;

import timer.CountDownTimer2;

public class ChatUiHelper_user implements DefaultLifecycleObserver {

    public MessageActivity activity;
    public View rootView;
    public ChatInviteDto userInfo;


    public ChatUiHelper_user(MessageActivity activity, RelativeLayout rootView, ChatInviteDto chatInviteDto) {
        this.activity = activity;
        this.rootView = rootView;
        this.userInfo = chatInviteDto;
    }

    public final void onOrderStart(final ChatInviteDto chatInviteDto) {
        this.userInfo = chatInviteDto;
        // The invite is stamped with this device's version code before it is kept as userInfo.
        chatInviteDto.userVerCode = DeviceInfo.getVersionCode();
        Bundle bundle = new Bundle();
        bundle.putString("ev_call_order_id", chatInviteDto.orderId);
        Analytics.logUserEvent(bundle, "chat_user_order_start");
        // The system message carries the maximum time in whole minutes through integer division.
        // For example, maxTime 1800 gives "##system##30", and 59 gives "##system##0".
        this.activity.sendSystemMessage(4, "##system##" + (chatInviteDto.maxTime / 60));

        BirthChart consultInfo;
        HomePageData chatData = AppContextHolder.homePageData;
        // When consult info is already loaded, its description is sent as a text message;
        // otherwise a hint popup is shown.
        if (chatData != null && (consultInfo = chatData.consultInfo) != null) {
            this.activity.sendTextMessage(consultInfo.describe());
        } else {
            // no consult info yet: show the birth details hint above the calendar view
            try {
                // Measuring with 0 (unspecified) gives the popup's natural size before it is
                // shown. Any failure while inflating or showing the hint is swallowed, and order
                // start carries on.
                View contentView = LayoutInflater.from(this.activity).inflate(R.layout.user_birth_intro, null);
                contentView.measure(0, 0);
                int w = contentView.getMeasuredWidth();
                int h = contentView.getMeasuredHeight();
                int[] pos = new int[2];
                int action = 0;
                // -2 is WRAP_CONTENT. The transparent background together with outside touch lets
                // a tap outside close the popup.
                final PopupWindow popWindow = new PopupWindow(contentView, -2, -2);
                popWindow.setBackgroundDrawable(new ColorDrawable(action));
                popWindow.setOutsideTouchable(true);
                this.activity.calendarView.getLocationOnScreen(pos);
                int x = pos[action];
                // The popup is centered on the calendar's left edge shifted 30 right and placed
                // above it with a 20 gap. For example, calendar at (500, 1200) with a 200x80 popup
                // gives (430, 1100).
                popWindow.showAtLocation(this.activity.calendarView, 0, (x - (w / 2)) + 30, (pos[1] - h) - 20);
            } catch (Exception e) {
            }
        }

        final MessageContent chatContent = new MessageContent();
        chatContent.type = 1;
        MessageActivity mActivity = this.activity;
        // The start marker, along with the send and reply time marks, only happens when the
        // adapter exists.
        if (mActivity.messageAdapter != null) {
            mActivity.markSendTime();
            this.activity.markReplyTime();

            MessageActivity act = this.activity;
            act.messages.add(chatContent);
            RecyclerView.Adapter adapter = act.messageAdapter;
            ArrayList messages = act.messages;
            adapter.getClass();
            adapter.notifyItemInserted(messages.size());
            this.activity.scrollToBottom();
        }

        Analytics.logEvent("order_track", 4, chatInviteDto.orderId);
        int intValue = 33;
        // State 33 hides the start view and shows the end button, wait timeout and tips text.
        updateViewState(intValue);
        MessageActivity current = this.activity;
        current.chatTimer.start();
        // The chat timer is started and hasOrder is set before the waiting UI is cleared below.
        current.hasOrder = true;
        this.activity.waitBannerView.setViewState(5);
        // The wait timer, waiting dialog, blink animation and ringtone are each stopped only when
        // present, ending every sign of the pending call.
        CountDownTimer2 waitTimer = this.activity.waitTimer;
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        if (this.activity.waitCallDialog != null) {
            Dialog dialog = this.activity.waitCallDialog;
            dialog.dismiss();
            LogUtils.log("live tim, closeWaitDialog");
        }
        AnimatorSet animatorSet = this.activity.blinkAnimator;
        if (animatorSet != null) {
            animatorSet.end();
        }
        RingtonePlayer.stopRingtone();
    }

    public final void showSelectCallDialog(MasterProfile masterInfo) {
        // The dialog is stored on the activity, which is also its callback, so the activity can
        // reach it after it is shown.
        this.activity.loadingDialog = new SelectCallDialog();
        Bundle bundle = new Bundle();
        CallMasterInfo selectCallInfo = new CallMasterInfo();
        // A null profile leaves CallMasterInfo at its defaults, so the dialog gets no master
        // fields and no service type.
        if (masterInfo != null) {
            selectCallInfo.masterId = masterInfo.profileId;
            selectCallInfo.masterName = masterInfo.name;
            selectCallInfo.price = masterInfo.charge;
            selectCallInfo.minMinutes = masterInfo.grade;
            selectCallInfo.balance = masterInfo.remark;
            selectCallInfo.originalPrice = masterInfo.chargeHistory;
            selectCallInfo.maxSeconds = masterInfo.extraCode;
            // The service type is fixed at 1001 for every dialog opened from here.
            selectCallInfo.serviceType = 1001;
            selectCallInfo.activityInfo = masterInfo.activityInfo;
            selectCallInfo.memberType = masterInfo.rank;
            selectCallInfo.isDoctor = MasterProfile.isServiceSetValid(masterInfo.categoryId);
        }
        bundle.putSerializable("master_info", selectCallInfo);
        this.activity.loadingDialog.setArguments(bundle);
        this.activity.loadingDialog.callback = activity;
        activity.loadingDialog.show(this.activity.getSupportFragmentManager(), "select_call");
        MainActivity.exitRequested = false;
        // State 31 hides all four order views while the dialog is open.
        updateViewState(31);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {

    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {


    }

    /**
     * States 30 and 35 each set all four order views, and states 31 and 32 hide them all. State 33
     * leaves freeTipsView as it was, and any other code changes none of them; emptyLayout is shown
     * in every case.
     */
    public final void updateViewState(int i) {
        if (i == 30) {
            this.activity.freeTipsView.setVisibility(View.GONE);
            this.activity.waitTimeoutView.setVisibility(View.GONE);
            this.activity.startOrderView.setVisibility(View.VISIBLE);
            this.activity.endOrderButton.setVisibility(View.GONE);
        } else if (i == 35) {
            this.activity.freeTipsView.setVisibility(View.VISIBLE);
            this.activity.waitTimeoutView.setVisibility(View.VISIBLE);
            this.activity.startOrderView.setVisibility(View.GONE);
            this.activity.endOrderButton.setVisibility(View.GONE);
        } else if (i != 31 && i != 32) {
            if (i == 33) {
                this.activity.startOrderView.setVisibility(View.GONE);
                this.activity.endOrderButton.setVisibility(View.VISIBLE);
                this.activity.waitTimeoutView.setVisibility(View.VISIBLE);
                this.activity.tipsTextView.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.freeTipsView.setVisibility(View.GONE);
            this.activity.waitTimeoutView.setVisibility(View.GONE);
            this.activity.startOrderView.setVisibility(View.GONE);
            this.activity.endOrderButton.setVisibility(View.GONE);
        }
        this.activity.emptyLayout.setVisibility(View.VISIBLE);
    }


}
