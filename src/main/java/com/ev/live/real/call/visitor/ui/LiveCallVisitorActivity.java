/*
 * Runs the visitor's live call screen. On creation it builds the RTC engine, the RTM helper and,
 * from the LiveCallVisitorDto intent extra, the call view; it then logs into RTM, starts the dial
 * countdown and joins the RTC channel. The helper and the view receive the activity's lifecycle
 * events as observers. A missing extra ends the activity before any view is built or any channel
 * is joined. On destroy it resets RTM view-model state and leaves the channel.
 */
package com.ev.live.real.call.visitor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import app.consult.model.ConsultOrder;
import app.jaltavik.JaltaVikCall;
import app.util2.BackgroundExecutor;

import audio.LogHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.call.LiveCallBaseActivity;
import com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.real.call.widget.LiveCallStateView;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

import livecall.vm.LiveCallViewModel;

import live.calls.DispatchRunnable;

import app.rtc2.RtcHelper;



public class LiveCallVisitorActivity extends LiveCallBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public LiveCallVisitorView visitorView;
    public LiveCallCommonView commonView;
    public RtcEngine engine;
    public LiveCallRtmHelper rtmHelper;
    /**
     * This is the same instance as rtmHelper.viewModel, because both are fetched for the same
     * class from this activity's provider.
     */
    public live.rtm.LiveCallViewModel viewModel;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final int getCallMode() {
        return 3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_call_visitor_activity);

        View rootView = findViewById(R.id.live_call_visitor_activity_rooter);
        commonView = findViewById(R.id.live_call_common_view);
        LiveCallViewModel mEventViewModel = new ViewModelProvider(this).get(LiveCallViewModel.class);
        engine = RtcHelper.createLiveEngine(false, mEventViewModel.rtcEventHandler);
        rtmHelper = new LiveCallRtmHelper(this, rootView);
        viewModel = new ViewModelProvider(this).get(live.rtm.LiveCallViewModel.class);

        // Adding the helper during onCreate still delivers its onCreate, where it subscribes to
        // the view-model events.
        getLifecycle().addObserver(rtmHelper);
        if (getIntent() != null) {
            JaltaVikCall visitor = (JaltaVikCall) getIntent().getSerializableExtra("LiveCallVisitorDto");
            LiveCallRtmHelper helper = rtmHelper;
            RtmClient client = helper.client;
            // The RTM login starts here directly on the main thread, before the null check below.
            // visitorInfo is stored so tryLogin can log in again later.
            if (client != null && visitor != null) {
                helper.visitorInfo = visitor;
                client.login(visitor.rtmToken, visitor.rtmTokenUid, helper.viewModel.loginCallback);
            }

            if (visitor == null) {
                finish();
                return;
            }
            ConsultOrder orderInfo = new ConsultOrder();
            orderInfo.masterId=visitor.masterId;
            orderInfo.masterName = visitor.masterName;
            orderInfo.userId=visitor.userId;
            // The visitor's two time limits become headUpNum and maxTime of the order that the
            // view displays.
            orderInfo.headUpNum = visitor.defaultTimeLimit;
            orderInfo.maxTime = visitor.exotelTimeLimit;
            orderInfo.skill = visitor.skill;
            orderInfo.masterUserId = visitor.masterUserId;
            visitorView = new LiveCallVisitorView(this, rootView, engine, orderInfo);

            getLifecycle().addObserver(visitorView);
            LiveCallStateView stateView = commonView.stateView;
            if (stateView != null) {
                stateView.startCountdown(visitor.dialTime, false);
            }

            String rtcToken = visitor.rtcToken;
            String channelName = visitor.rtcChannelName;
            // The RTC uid is the signed-in user id parsed as an int, so a non-numeric id throws
            // NumberFormatException here.
            int rtcUid = Integer.parseInt(SessionHelper.getUserId());
            int uid = engine.joinChannel(rtcToken, channelName, "", rtcUid);
            LogHelper.logWithValue("live call bug, rtc uid = ", uid);
        }
    }

    @Override
    public final void onDestroy() {
        // Both values are reset to null so that observers attaching to a surviving view model do
        // not receive the old token-expiry or login values.
        if (viewModel != null) {
            viewModel.tokenExpired.setValue(null);
            viewModel.loginSuccess.setValue(null);
        }
        if (engine != null) {
            engine.leaveChannel();
            // The channel is left first, and the follow-up task then runs on the single background
            // executor.
            BackgroundExecutor.getSingleExecutor().execute(new DispatchRunnable(DEFAULT_VALUE));
        }
        super.onDestroy();
    }
}
