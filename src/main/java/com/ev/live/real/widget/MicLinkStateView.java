/*
 * Drives the on-mic status panel of a live room from a MicUser. setStateData maps the user's
 * userState to an internal state, switches between an empty placeholder and the function part, and
 * starts or cancels a MicLinkTimer. setQueueUserHead fills the queue avatars and the name row from
 * the wait list, and moves a first entry flagged masterInvite into a separate invite slot. endMic
 * hangs up the current order and either promotes the next waiting user or marks the current one as
 * ended, publishing the results through the activity-scoped LiveViewModel. The timing flag and
 * debugLimit, both set in setStateData, gate the balance observer registered in the constructor.
 */
package com.ev.live.real.widget;

import app.util2.AppUtils;
import app.util2.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.live.rtc.FeeUtils;

import app.live.util.LogUtils;

import app.live2.LiveRequests;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.model3.MicUser;

import app.ui.ConfirmDialog;

import app.util3.AppHelpers;

import app.viewmodel2.LiveViewModel;

import java.util.ArrayList;
import java.util.List;

import sytato.MicLinkConfirmListener;
import sytato.MicLinkTimer;

import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;

import live.master.request.VoiceMicHangup;

public class MicLinkStateView extends FrameLayout implements View.OnClickListener {
    public BaseActivity activity;
    public LiveViewModel viewModel;
    public View emptyView;

    public ImageView rippleImg;
    public LinearLayout userNameLayout;
    /**
     * Slot 0 shows the on-mic user (see setEmptyStateView), and slots 1 to 5 show waiting users
     * (see setQueueUserHead).
     */
    public TextView[] userNameViews; //最多六个

    public View waitInviteLayout;
    public ImageView waitInviteBgImg;
    public ImageView waitInviteImg;

    public View functionPart;
    public MicQueueHeadView queueHeadView;
    public ImageView boardIcon;
    public TextView timeText;
    public View selfEndBtn;

    public TextView topTv;
    public TextView topSecondTv;
    public View topLayout;

    public View birthLayout;
    public TextView msgContent;
    public ImageView msgMoreImg;

    /**
     * Holds the value returned by getState: 1 shows the connect text, 2 and 4 run the timer, 5
     * shows the empty placeholder, and only 4 also shows the self end button.
     */
    public int state = 1;
    public int lastState = -1; //默认值
    public int tickCount = 0;

    public MicUser micData;
    public MicLinkTimer countDownTimer;
    /**
     * These timer settings are refreshed on each timed setStateData call. normalTime is in
     * seconds, and debugLimit is assigned only for users that isVipUser accepts; it starts at 0,
     * which disables the balance check.
     */
    public long debugTime;
    public long normalTime;
    public long graceTime;
    public int debugLimit;

    /**
     * True only while a timed state is on screen; the balance observer ignores updates whenever it
     * is false.
     */
    public boolean timing;


    public static final int DEFAULT_VALUE = 0x0;

    public MicLinkStateView(Context context) {
        this(context, null);
    }

    public MicLinkStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicLinkStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (BaseActivity) context;
        // The ViewModel is scoped to the activity, so this view shares the same LiveViewModel
        // instance with the activity and its other views.
        viewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
        LayoutInflater.from(activity).inflate(R.layout.live_mic_state_layout, this);

        emptyView = findViewById(R.id.live_mic_3_empty_view);

        rippleImg = findViewById(R.id.live_mic_state_ripple);
        Glide.with(this).load(R.drawable.live_mic_ongoing).into(rippleImg);
        userNameLayout =  findViewById(R.id.live_mic_user_name_layout);
        userNameViews = new TextView[]{
                findViewById(R.id.live_mic_user_name_1),
                findViewById(R.id.live_mic_user_name_2),
                findViewById(R.id.live_mic_user_name_3),
                findViewById(R.id.live_mic_user_name_4),
                findViewById(R.id.live_mic_user_name_5),
                findViewById(R.id.live_mic_user_name_6),
        };

        waitInviteLayout = findViewById(R.id.live_mic_wait_invite_layout);
        waitInviteBgImg = findViewById(R.id.live_mic_wait_invite_bg_iv);
        waitInviteImg = findViewById(R.id.live_mic_wait_invite_iv);

        functionPart = findViewById(R.id.live_mic_state_function_part);
        queueHeadView = findViewById(R.id.live_mic_queue_head_view);
        boardIcon = findViewById(R.id.live_name_board_icon);
        timeText = findViewById(R.id.live_mic_state_time);
        selfEndBtn = findViewById(R.id.live_state_self_end_btn);

        birthLayout = findViewById(R.id.live_mic_birth_layout);
        msgContent = findViewById(R.id.live_mic_msg_content);
        msgMoreImg = findViewById(R.id.live_mic_msg_more);

        topLayout = findViewById(R.id.live_mic_state_top_layout);
        topTv = findViewById(R.id.live_mic_state_top_tv);
        topSecondTv = findViewById(R.id.live_mic_state_top_second_tv);
        // The top tip starts hidden, and only the balance observer makes it visible.
        topLayout.setVisibility(INVISIBLE);

        selfEndBtn.setOnClickListener(this);
        msgMoreImg.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        // The panel starts in its empty layout until setStateData supplies a user.
        setEmptyStateView(true);

        //默认隐藏
        msgMoreImg.setImageResource(R.drawable.live_arrow_down);
        // The birth chart message starts collapsed to one line with a down arrow; onClick toggles
        // it.
        msgContent.setMaxLines(1);

        // The observer is bound to the activity lifecycle. It acts only while timing is true and
        // debugLimit is nonzero. For example, with debugTime 60, debugLimit is 72: a balance code
        // of 50 shows the top tip and a code of 80 hides it.
        viewModel.balanceInfo.observe(activity, balance -> {
            LogUtils.writeLogLine("balance changed " + (balance == null ? "null" : balance.code));
            if ( balance != null && timing && debugLimit != 0){  //取消之后，，不在倒计时
                if(balance.code < debugLimit){
                    topLayout.setVisibility(VISIBLE);
                    topTv.setText("?");
                }else{
                    topLayout.setVisibility(INVISIBLE);
                }
            }
        });

    }

    /**
     * The name row follows the same visibility as the function part. Slot 0 is filled only when
     * the panel is not empty and micData is set.
     */
    private void setEmptyStateView(boolean isEmpty) {
        functionPart.setVisibility(isEmpty ? GONE : VISIBLE);
        emptyView.setVisibility(isEmpty ? VISIBLE : GONE);

        userNameLayout.setVisibility(isEmpty ? GONE : VISIBLE);
        if (!isEmpty && userNameViews != null && userNameViews.length > 1 && micData != null) {
            userNameViews[0].setVisibility(VISIBLE);
            userNameViews[0].setText(micData.userName);
        }
    }

    /**
     * Cancels the timer and drops it, so a new timer can be created later, and resets tickCount.
     * Calling it when no timer exists only resets the count.
     */
    public final void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tickCount = 0;
    }

    public final boolean isVipUser(){
        return micData != null && AppHelpers.isTypeSix(micData.liveType);
    }

    /**
     * getMasterDto must return a user here, because it is used without a null check. If a waiting
     * user exists, that user gets userState 14 (which getState maps to 1), keeps the current
     * masterState and records who left and why. Otherwise the current user gets userState 12
     * (which getState maps to 5), and masterState 21 becomes 20 and 22 becomes 23.
     */
    public final void endMic(int hangReason){
        Analytics.track("live_mic_end_start_exp", LiveViewModel.sharedHelper.roomId, String.valueOf(hangReason));
        MicUser current = SytaToMasterManager.getInstance().getMasterDto();
        MicUser nextDto = WaitListManager.getInstance().pollWaitUser();
        LogUtils.writeLogLine("live mic, wait dto = " + nextDto);
        if(nextDto != null){
            nextDto.userState = 14;
            nextDto.masterState = current.masterState; //当前的状态不变
            nextDto.userIdTurnoff = current.userId;
            nextDto.hangReason = hangReason;
            viewModel.micUserNext.setValue(nextDto);
            viewModel.micUser.setValue(nextDto);
            viewModel.micUsers.setValue(WaitListManager.getInstance().waitList);
        }else{
            current.userState = 12;
            if(current.masterState == 21){
                current.masterState = 20;
            }else if(current.masterState == 22){
                current.masterState = 23;
            }
            current.hangReason = hangReason;
            viewModel.micUser.setValue(current);
        }

        // For users that isTypeSix accepts, the reported duration is deductionCount. When
        // hangReason is 3 it is instead the whole minutes since timeStamp by server time: with
        // timeStamp 1000 and now 1250, the duration is 250 / 60 = 4.
        if(AppHelpers.isTypeSix(current.liveType)){
            int duration = current.deductionCount;
            if(hangReason == 3){
                long now = FeeUtils.currentServerTime() / 1000;
                int duration2 = (int) (now - current.timeStamp) / 60;
                duration = duration2;
            }
            VoiceMicHangup.hangupVoiceMic(1, duration, current.orderId);
        }else{
            LiveRequests.hangUpVoiceMic(1, current.orderId);
        }
        String orderId = current.orderId;
        // Client logs are uploaded only when the current order status requests them with
        // collectClientLog == 1.
        if (viewModel.orderStatus.getValue() != null && viewModel.orderStatus.getValue().collectClientLog == 1) {
            LiveRequests.uploadLogs(orderId);
        }
        // In both branches, micOrderNext receives the ended user's record and mute is reset.
        viewModel.micOrderNext.setValue(current);
        viewModel.micMuted.setValue(false);
        Analytics.track("live_mic_end_exp", LiveViewModel.sharedHelper.roomId, current.orderId, String.valueOf(hangReason));
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if(id == R.id.live_state_self_end_btn){
            // The positive button reads as cancel and the negative button as confirm. The choice
            // is handled by MicLinkConfirmListener, which is given this view and the dialog.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleRes(R.string.live_mic_end_tips);
            dialog.setPositiveText(R.string.live_report_cancel);
            dialog.setNegativeText(R.string.live_confirm);
            dialog.listener = new MicLinkConfirmListener(this, dialog);
            dialog.show();
        }else if(id == R.id.live_mic_3_empty_view || id == R.id.live_mic_msg_more){
            // Both the placeholder and the arrow toggle the message. isFastClick drops rapid
            // repeat taps, and 1000 lines serves as the expanded limit.
            if(!AppUtils.isFastClick()){
                msgExpanded = !msgExpanded;
                int maxLine = 1;
                if(msgExpanded){
                    maxLine = 1000;
                }
                msgMoreImg.setImageResource(msgExpanded ? R.drawable.live_arrow_up : R.drawable.live_arrow_down);
                msgContent.setMaxLines(maxLine);
            }
        }
    }
    /**
     * Keeps its value across setStateData calls; it starts false, which matches the collapsed
     * setup in the constructor.
     */
    public boolean msgExpanded;

    /**
     * A null argument hides the whole view, and this method never makes the view visible again.
     * For non-null data, the avatar is loaded even in the empty state, and the birth layout is
     * updated last.
     */
    public void setStateData(MicUser data) {
        if(data != null){
            micData = data;
            state = getState();
            ImageLoader.load(activity, LogUtils.buildUserHeadUrl(micData.userId), micData.userHeadNum, R.drawable.user_default, boardIcon);
            if (state == 5) {
                timing = false;
                topLayout.setVisibility(INVISIBLE);
                setEmptyStateView(true);
                cancelTimer();
            } else {
                setEmptyStateView(false);
                if (state == 1 || state == 3) {
                    timing = false;
                    timeText.setTextColor(0xFFFFFFFF);
                    timeText.setText(R.string.connect);
                    topLayout.setVisibility(INVISIBLE); //这里取消提示
                    Glide.with(this).load(R.drawable.live_mic_ongoing).into(rippleImg); //设置波浪
                    cancelTimer();
                } else {
                    // Timed states reset the clock text to a formatted zero, and they cancel any
                    // old timer before creating a new one, so only one timer runs at a time.
                    timing = true;
                    timeText.setText(FeeUtils.formatDuration(0));
                    LogUtils.writeLogLine("live timer = sendTime=" + micData.sendTime + " timeStamp = " + micData.timeStamp);
                    long startTimeServer = micData.timeStamp;
                    //倒计时分为三个阶段，debug用户进场，正常计费，挂断倒计时
                    cancelTimer();
                    debugTime = LiveViewModel.sharedHelper.debugTime;
                    normalTime = LiveViewModel.sharedHelper.normalMinutes * 60;
                    if(isVipUser()){
                        debugLimit = (int) debugTime + 12;
                        // For example, an orderMaxTime of 30 minutes gives a normalTime of 1800
                        // seconds.
                        normalTime = micData.orderMaxTime * 60; //直接配置最大时间
                    }
                    graceTime = LiveViewModel.sharedHelper.graceTime;
                    long currentServerTime = FeeUtils.currentServerTime() / 1000;
                    // Using the earlier of the two times keeps the timer base from lying in the
                    // future: with timeStamp 1000 and server time 990, the base is 990.
                    long timeBase = Math.min(startTimeServer, currentServerTime);

                    LogUtils.writeLogLine("live timer, init time1 =  = timeBase = " + timeBase
                            + " startTime= " + startTimeServer + " debug = " + debugTime + " normal = " + normalTime + " grace = " + graceTime);
                    countDownTimer = new MicLinkTimer(this, timeBase);
                    countDownTimer.start();
                }
                // State 4 comes only from userState 10 when the user is the current user or
                // featureEnabled is set.
                if (state == 4) {
                    selfEndBtn.setVisibility(VISIBLE);
                } else {
                    selfEndBtn.setVisibility(GONE);
                }
            }
            // The birth chart is shown only when the feature flag is on, userState is 10 and the
            // chart text is non-empty.
            if(FeeUtils.featureEnabled && data.userState == 10 && !TextUtils.isEmpty(micData.birthChart)){
                birthLayout.setVisibility(VISIBLE);
                msgContent.setText(micData.birthChart);
            }else{
                birthLayout.setVisibility(GONE);
            }
        }else{
            this.setVisibility(GONE);
        }
    }

    //麦上显示的队列信息
    public void setQueueUserHead(List<MicUser> waits){
        LogUtils.writeLogLine("live mic, wait list = " + waits);
        waitInviteLayout.setVisibility(GONE);
        List<MicUser> paintWaits = new ArrayList<>();
        if(waits != null && waits.size() > 0){
            paintWaits.addAll(waits);
            MicUser micUser = waits.get(0);
            if(micUser.masterInvite){
                waitInviteLayout.setVisibility(VISIBLE);
                paintWaits.remove(0);
                Glide.with(activity).asGif().load(R.drawable.live_invite_user_bg).into(waitInviteBgImg);
                String thumbUrl = LogUtils.buildUserHeadUrl(micUser.userId);
                ImageLoader.load(activity, thumbUrl, micUser.userHeadNum, R.drawable.user_default, waitInviteImg);
            }
        }
        queueHeadView.setDataList(paintWaits);

        if(userNameViews != null){
            for(int i = 1; i < userNameViews.length; i++){
                if(waits != null && i - 1 < waits.size()){
                    userNameViews[i].setVisibility(VISIBLE);
                    userNameViews[i].setText(waits.get(i - 1).userName);
                } else {
                    userNameViews[i].setVisibility(GONE);
                }
            }
        }
    }

    /**
     * userState 10 gives 4 for the current user or when featureEnabled is set, and 2 otherwise.
     * userState 3, 5, 7, 13 and 14 give 1, any other userState gives 5, and missing data gives 1.
     */
    private int getState(){
        if(micData != null){
            if (micData.userState == 10) {
                return micData.isCurrentUser() || FeeUtils.featureEnabled ? 4 : 2;
            } else if (micData.userState == 3 || micData.userState == 5
                    || micData.userState == 14
                    || micData.userState == 13
                    || micData.userState == 7) {
                return 1;
            }
            return 5;
        }
        return 1;
    }
}
