/*
 * Shows the mic-link panel: heads of the waiting queue, an invite banner for a host-invited user,
 * and the current mic user's avatar, status and link timer. setFragment must come first because it
 * supplies the fragment-scoped LiveViewModel, whose helper setStateData reads for the debug, talk
 * and grace durations. setStateData maps the user's userState to a display state through getState.
 * It then shows the empty panel, a static "connect" label, or starts a MicLinkTimer. MicLinkTimer
 * and MicLinkDialogListener are given this view. Tapping the empty panel asks the fragment's feed
 * view to enter the mic.
 */
package com.ev.live.real.feed.widget;

import app.util2.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.real.feed.fragment.RealFragmentView;

import app.live.rtc.FeeUtils;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel2.LiveViewModel;

import app.model3.MicUser;

import app.live.util.LogUtils;

import app.live.dialog2.LiveMicFragment;

import app.util3.AppHelpers;

import app.ui.ConfirmDialog;

import live.ui.MicLinkTimer;
import live.ui.MicLinkDialogListener;

public class MicLinkStateView_feed extends FrameLayout implements View.OnClickListener {
    public Context context;
    public View emptyView;
    public View waitInviteLayout;
    public ImageView waitInviteBg;
    public ImageView waitInviteIcon;
    public View functionPart;
    public MicQueueHeadView_feed queueHeadView;
    public MicQueueHeadView_feed emptyHeadView;
    public ImageView nameBoardIcon;
    public TextView timeText;
    public View endButton;
    public View stateLayout;
    public TextView stateText;
    public TextView graceText;
    public MicUser micUser;
    public MicLinkTimer micLinkTimer;
    /**
     * Display state last computed by getState; it starts at 1 until data arrives.
     */
    public int state = 1;
    public LiveViewModel micViewModel;
    public LiveMicFragment fragment;
    /**
     * -1 means nothing has been charged yet; it is reset to -1 whenever the panel returns to the
     * waiting state.
     */
    public int chargedMinutes = -1;
    public long debugSeconds;
    public long talkSeconds;
    public long graceSeconds;
    public int chargeSecond = 0;
    public int lastState = 0;
    public boolean isTiming;
    public ImageView stateIcon;

    public MicLinkStateView_feed(Context context) {
        this(context, null);
    }

    public MicLinkStateView_feed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicLinkStateView_feed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_mic_state_layout_feed, this);
        emptyView = findViewById(R.id.live_mic_3_empty_view);
        stateIcon = findViewById(R.id.live_mic_state_ripple);
        // Starts the ongoing animation right away; setStateData reloads it for states 1 and 3.
        Glide.with(this).load(R.drawable.live_mic_ongoing).into(stateIcon);
        waitInviteLayout = findViewById(R.id.live_mic_wait_invite_layout);
        waitInviteBg = findViewById(R.id.live_mic_wait_invite_bg_iv);
        waitInviteIcon = findViewById(R.id.live_mic_wait_invite_iv);
        functionPart = findViewById(R.id.live_mic_state_function_part);
        queueHeadView = findViewById(R.id.live_mic_queue_head_view);
        emptyHeadView = findViewById(R.id.live_mic_3_empty_head);
        nameBoardIcon = findViewById(R.id.live_name_board_icon);
        timeText = findViewById(R.id.live_mic_state_time);
        endButton = findViewById(R.id.live_state_self_end_btn);
        stateLayout = findViewById(R.id.live_mic_state_top_layout);
        stateLayout.setVisibility(View.GONE);
        stateText = findViewById(R.id.live_mic_state_top_tv);
        graceText = findViewById(R.id.live_mic_state_top_second_tv);
        endButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // The panel starts in its empty layout, with the function part hidden.
        setEmptyStateView(true);
    }

    /**
     * The view model is scoped to the fragment. This must run before setStateData reaches states 2
     * or 4, which read micViewModel.helper.
     */
    public void setFragment(LiveMicFragment fragment) {
        this.fragment = fragment;
        queueHeadView.setFragment(fragment);
        emptyHeadView.setFragment(fragment);
        // Getting the model through the fragment's ViewModelProvider returns the instance shared
        // by everything else scoped to that fragment.
        micViewModel = new ViewModelProvider(fragment).get(LiveViewModel.class);
    }

    /**
     * Copies the list so the caller's list is never changed. Only the first user is checked: when
     * the host has invited them, they are removed from the queue heads and shown in the invite
     * banner instead. A null or empty list gives an empty queue and a hidden banner.
     */
    public void setQueueUserHead(List<MicUser> list) {
        LogUtils.writeLogLine("live mic, wait list = " + list);
        // The banner is hidden first, so it does not stay up after the invited user leaves the
        // head of the list.
        waitInviteLayout.setVisibility(GONE);
        List<MicUser> dtoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            dtoList.addAll(list);
            MicUser users = list.get(0);
            if (users.masterInvite) {
                dtoList.remove(0);
                waitInviteLayout.setVisibility(VISIBLE);
                Glide.with(context).asGif().load(R.drawable.live_invite_user_bg)
                        .into(waitInviteBg);
                ImageLoader.loadHead(context, LogUtils.buildUserHeadUrl(users.userId), users.userHeadNum, R.drawable.user_default, waitInviteIcon);
            }
        }
        queueHeadView.setDataList(dtoList);
    }

    // States: 1 inviting, 2 on mic, 3 inviting, 4 own mic, 5 waiting
    public void setStateData(MicUser dto) {
        if (dto != null) {
            this.micUser = dto;
            // getState reads micUser, so the field must be assigned before this call.
            state = getState();
            ImageLoader.loadHead(context, LogUtils.buildUserHeadUrl(dto.userId), dto.userHeadNum, R.drawable.user_default, nameBoardIcon);
            // State 5 returns to the empty panel, stops any timer and clears chargedMinutes.
            if (state == 5) {
                stateLayout.setVisibility(GONE);
                setEmptyStateView(true);
                stopTimer();
                chargedMinutes = -1;
            } else {
                setEmptyStateView(false);
                if (state == 4) {
                    endButton.setVisibility(VISIBLE);
                } else {
                    endButton.setVisibility(GONE);
                }
                // getState only yields 1, 2, 4 or 5, so on this path only 1 reaches this branch.
                // The label is static and no timer runs.
                if (state == 1 || state == 3) {
                    isTiming = false;
                    timeText.setTextColor(Color.WHITE);
                    timeText.setText(R.string.connect);
                    stateLayout.setVisibility(GONE);
                    Glide.with(this).load(R.drawable.live_mic_ongoing).into(stateIcon);
                    stopTimer();
                } else if (state == 4 || state == 2) {
                    isTiming = true;
                    timeText.setText(FeeUtils.formatDuration(0L));
                    long startTime = dto.timeStamp;
                    // Any running timer is stopped before a new one is created, so at most one
                    // timer runs at a time; this also resets lastState to 0.
                    stopTimer();
                    debugSeconds = micViewModel.helper.debugTime;
                    // Helper and order values are in minutes and become seconds, so 5 becomes 300.
                    // Type-six rooms use the order's max time instead and copy debugSeconds into
                    // chargeSecond.
                    talkSeconds = micViewModel.helper.normalTime * 60;
                    if (isMinuteBilling()) {
                        chargeSecond = (int) debugSeconds;
                        talkSeconds = dto.orderMaxTime * 60;
                    }
                    graceSeconds = micViewModel.helper.graceTime;
                    // The timer base is the user's timestamp, capped at the current server time in
                    // seconds. With a timestamp of 2000 and a server time of 1990000 ms, the base
                    // becomes 1990.
                    startTime = Math.min(FeeUtils.currentServerTime() / 1000L, startTime);
                    LogUtils.writeLogLine("live timer, init time1 =  = timeBase = " + startTime
                            + " startTime= " + dto.timeStamp
                            + " debug = " + debugSeconds
                            + " normal = " + talkSeconds
                            + " grace = " + graceSeconds);
                    micLinkTimer = new MicLinkTimer(this, startTime);
                    micLinkTimer.start();
                }
            }
        } else {
            // A null user hides the whole view; micUser and the timer keep their previous values.
            setVisibility(View.GONE);
        }
    }

    /**
     * userState 10 maps to 4 for the current user and to 2 for anyone else. Values 3, 5, 7, 13 and
     * 14 map to 1, and every other value maps to 5. With no user, the result stays 1.
     */
    private int getState() {
        int state = 1;
        if (this.micUser != null) {
            int linkState = this.micUser.userState;
            if (linkState == 10) {
                if (this.micUser.isCurrentUser()) {
                    state = 4;
                } else {
                    state = 2;
                }
            } else if (linkState == 3 || linkState == 5
                    || linkState == 14 || linkState == 13
                    || linkState == 7) {
                state = 1;
            } else {
                state = 5;
            }
            LogUtils.writeLogLine("live mic, state dto = " + this.micUser + " IIIstate = " + state);
        }
        return state;
    }

    private void setEmptyStateView(boolean empty) {
        functionPart.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public final void stopTimer() {
        if (micLinkTimer != null) {
            micLinkTimer.cancel();
            micLinkTimer = null;
        }
        // lastState is reset even when no timer was running.
        lastState = 0;
    }

    public final boolean isMinuteBilling() {
        return micUser != null && AppHelpers.isTypeSix(micUser.liveType);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_state_self_end_btn:
                // A new dialog is built on each tap; its listener receives both this view and the
                // dialog.
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitleRes(R.string.live_mic_end_tips);
                dialog.setPositiveText(R.string.live_report_cancel);
                dialog.setNegativeText(R.string.live_confirm);
                dialog.listener = new MicLinkDialogListener(this, dialog);
                dialog.show();
                break;
            case R.id.live_mic_3_empty_view:
                // Does nothing when no fragment is set or the fragment has no feed view yet.
                if(this.fragment != null) {
                    RealFragmentView feedView = fragment.feedView;
                    if(feedView != null) {
                        feedView.enterMic();
                    }
                }
                break;
        }
    }
}
