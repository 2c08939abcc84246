/*
 * Drives the buttons, dialogs and recording state of the record-report screen. Its lifecycle
 * onCreate takes the MasterRecordReportActivity and the shared LiveRoomViewModel from the owner.
 * It also looks up views in rootView, sets itself as their click listener, and observes five
 * LiveData fields of the view model. The report icon toggles a response: when idle and recording
 * is supported, it asks the server to start recording, and the result is posted to rtmTokenInfo.
 * While recording, completeResponse ends the response once the time limit is reached. Leave,
 * finish and retry each go through a ConfirmDialog built on first use. Network calls show one
 * shared loading dialog.
 */
package com.ev.live.master.report.helper;

import app.util.MapUtil;
import app.util.CommonUtils;

import app.util2.ToastUtil;

import app.ui.GifLoadingDialog;
import app.ui.ConfirmDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.HomePageData;
import api.model.MasterProfile;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.report.MasterRecordReportActivity;
import com.ev.live.ui.BaseActivity;

import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;

import java.util.HashMap;

import app.consult.report.ReportConsultApi;

import app.live.viewmodel.LiveRoomViewModel;

import app.util5.ApiClient;

import app.master.report.ReportQuestionDialog;

import app.rtc.RtmTokenInfo;

import app.observer.ObserverDispatch;

import app.live.callback2.CallbackDispatcher;

import app.master.home2.LiveEventObserver;

import live.observer.ResultObserver;

import app.consult.report.RecordingSidCallback;

import app.consult.report.StartConsultCallback;

import app.report.util.ReportRetryListener;

import app.report.util.ReportFinishListener;

import app.util2.AppUtils;

public class ReportViewHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public TextView questionView;
    public ImageView reportIcon, startIcon, cameraSwitchIcon;
    public LinearLayout resultLayout, tipLayout;

    public View rootView, confirmView, backgroundView;
    public TextView timeText, tipText;
    public ConfirmDialog leaveDialog, againDialog, finishDialog;
    public GifLoadingDialog loadingDialog;
    public ReportQuestionDialog questionDialog;
    public boolean isRecording;
    public int responseCount = 0;
    public int recordCount = 0;
    public LiveRoomViewModel viewModel;
    public MasterRecordReportActivity activity;
    public ReportTimeHelper timeHelper;
    public String recordingSid;

    public ReportViewHelper(View view) {
        this.rootView = view;
    }

    /**
     * Returns an empty bundle when no home page data or master profile is loaded, so analytics
     * events are still logged, just without master_id.
     */
    public final Bundle buildMasterArgs() {
        Bundle args = new Bundle();
        HomePageData homeData = AppContextHolder.homePageData;
        if (homeData != null) {
            MasterProfile profile = homeData.master;
            if (profile != null) {
                args.putString("master_id", profile.profileId);
            }
        }
        return args;
    }

    public final void completeResponse() {
        // Does nothing when no timer helper is attached.
        boolean canEnd;
        if (this.timeHelper != null) {
            long used = this.timeHelper.elapsedSeconds;
            long limit = this.timeHelper.limitSeconds;

            // E.g. limit 180 and used 120 shows the tip with "3" (180 / 60) and keeps recording.
            // The minutes use integer division, so a limit of 150 shows "2".
            if (used >= limit) {
                canEnd = true;
            } else {
                String formatted = CommonUtils.formatString(R.string.report_master_last_min_tip, String.valueOf(limit / 60));
                ToastUtil.showText(formatted);
                canEnd = false;
            }

            if (canEnd) {
                Analytics.logEvent(this.buildMasterArgs(), "vr_m_respond_end_click");
                // isRecording is cleared before the end request, so the next report-icon tap
                // counts as idle.
                this.isRecording = false;

                ReportTimeHelper timeHelper = this.timeHelper;
                if (timeHelper.countdownTimer != null) {
                    timeHelper.countdownTimer.cancel();
                    timeHelper.countdownTimer = null;
                }

                this.responseCount = 0;
                this.recordCount = 0;

                this.timeText.setBackgroundResource(R.drawable.master_report_completed_bg);

                long duration = this.timeHelper.elapsedSeconds;
                String durationStr = FeeUtils.formatDuration(duration);
                String msg2 = CommonUtils.formatString(R.string.report_master_time_completed, durationStr);
                this.timeText.setText(msg2);
                // 8 is View.GONE, so the report icon disappears once the response is complete.
                this.reportIcon.setVisibility(8);

                // The server is asked to stop recording only when a recording sid is known.
                // Otherwise the screen shows the completed time with no request and no loading
                // dialog.
                if (!TextUtils.isEmpty(this.recordingSid) && this.viewModel != null) {
                    this.showLoadingDialog();
                    String orderId = this.activity.orderId;
                    String recordingSid = this.recordingSid;
                    // The call receives the rtcTokenInfo LiveData, which onCreate registers an
                    // observer on.
                    ReportConsultApi.endRecording(this.viewModel.rtcTokenInfo, orderId, recordingSid);
                }
            }
        }
    }

    /**
     * The recording query failed again after one retry: the response ends without completing.
     * The timer stops and the report icon shows, so the master can start a new one.
     */
    public final void onReportFailed() {
        this.isRecording = false;
        this.responseCount = 0;
        if (this.timeHelper != null && this.timeHelper.countdownTimer != null) {
            this.timeHelper.countdownTimer.cancel();
            this.timeHelper.countdownTimer = null;
        }
        this.reportIcon.setVisibility(View.VISIBLE);
    }

    /**
     * One loading dialog is created and reused, and touches outside it do not cancel it. It is
     * shown only while the activity is alive and not already showing, so repeated calls do not
     * stack it.
     */
    public final void showLoadingDialog() {
        if (AppUtils.isActivityAlive(this.activity)) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new GifLoadingDialog(this.activity);
                this.loadingDialog.setCanceledOnTouchOutside(false);
            }
            boolean show = !this.loadingDialog.isShowing();
            if (show) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * The dialog is built once. Its negative button does nothing; its positive button sends the
     * close request, and the result goes to exitResult, which onCreate observes.
     */
    public final void showLeaveDialog() {
        if (this.leaveDialog == null) {
            this.leaveDialog = new ConfirmDialog(this.activity);
            this.leaveDialog.setTitleRes(R.string.report_master_leave_center);
            this.leaveDialog.setNegativeText(R.string.master_wait_cancel);
            this.leaveDialog.setPositiveText(R.string.master_wait_confirm);
            this.leaveDialog.listener = new ConfirmDialog.ConfirmListener() {
                @Override
                public final void onNegative() {
                }

                @Override
                public final void onPositive() {
                    if (AppUtils.isActivityAlive(ReportViewHelper.this.activity)) {
                        ReportViewHelper.this.showLoadingDialog();
                        ReportViewHelper reportViewHelper = ReportViewHelper.this;
                        String orderId = reportViewHelper.activity.orderId;
                        String recordingSid = reportViewHelper.recordingSid;
                        LiveRoomViewModel viewModel = reportViewHelper.viewModel;
                        MutableLiveData<BaseDto> exitResult = viewModel.exitResult;

                        HashMap hashMap = new HashMap();
                        String str2 = "";
                        // TextUtils.isEmpty also covers null, so both query values are always
                        // non-null strings, with "" standing in for a missing order id or
                        // recording sid.
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = str2;
                        }
                        hashMap.put("order_id", orderId);
                        if (TextUtils.isEmpty(recordingSid)) {
                            recordingSid = str2;
                        }
                        hashMap.put("recording_sid", recordingSid);
                        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Reportconsult/report_consult_master_close", hashMap),
                                new StartConsultCallback(exitResult));
                    }
                }
            };
        }

        // The dialog is shown only while the activity is alive and not already visible, whether it
        // was just built or reused.
        if (AppUtils.isActivityAlive(this.activity)) {
            boolean show = !this.leaveDialog.isShowing();
            if (show) {
                this.leaveDialog.show();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        boolean pms = false;
        switch (view.getId()) {
            case R.id.master_report_check_question_tv:
                // The question dialog is built once with the activity's report DTO and reused on
                // later clicks.
                if (this.questionDialog == null && this.activity != null) {
                    this.questionDialog = new ReportQuestionDialog(this.activity, this.activity.reportDto);
                }

                if (AppUtils.isActivityAlive(this.activity)) {
                    boolean show = !this.questionDialog.isShowing();
                    if (show) {
                        this.questionDialog.show();
                    }
                }
                break;
            case R.id.master_report_close_iv:
                this.showLeaveDialog();
                break;
            case R.id.master_report_finish_tv:
                if (this.finishDialog == null) {
                    this.finishDialog = new ConfirmDialog(this.activity);
                    this.finishDialog.setTitleRes(R.string.report_master_finish_center);
                    // Here the negative button carries the confirm text and the positive button
                    // the cancel text, the reverse of the leave and again dialogs.
                    this.finishDialog.setNegativeText(R.string.master_wait_confirm);
                    this.finishDialog.setPositiveText(R.string.master_wait_cancel);
                    this.finishDialog.listener = new ReportFinishListener(this);
                }

                if (AppUtils.isActivityAlive(this.activity)) {
                    boolean show = !this.finishDialog.isShowing();
                    if (show) {
                        this.finishDialog.show();
                    }
                }
                break;
            case R.id.master_report_again_tv:
                if (this.againDialog == null) {
                    this.againDialog = new ConfirmDialog(this.activity);
                    this.againDialog.setTitleRes(R.string.report_master_again_center);
                    this.againDialog.setNegativeText(R.string.master_wait_cancel);
                    this.againDialog.setPositiveText(R.string.report_master_record_again);
                    // Like the finish dialog, this one is built once; its button handling lives in
                    // the listener, which gets this helper.
                    this.againDialog.listener = new ReportRetryListener(this);
                }

                if (AppUtils.isActivityAlive(this.activity)) {
                    boolean show = !this.againDialog.isShowing();
                    if (show) {
                        this.againDialog.show();
                    }
                }
                break;
            case R.id.master_report_confirm_tv:
                // Confirming the tip hides its layout and shows the report, camera-switch and
                // question views (0 is View.VISIBLE).
                this.tipLayout.setVisibility(8);
                this.reportIcon.setVisibility(0);
                this.cameraSwitchIcon.setVisibility(0);
                this.questionView.setVisibility(0);
                break;
            case R.id.master_report_camera_switch_iv: {
                MasterRecordReportActivity activity = this.activity;
                // The camera switch does nothing when the RTC helper or its engine is absent, as
                // after a failed engine creation.
                if (activity.rtcHelper != null) {
                    ReportRtcHelper rtcHelper = activity.rtcHelper;
                    if (rtcHelper.engine != null) {
                        rtcHelper.engine.switchCamera();
                    }
                }
                break;
            }
            case R.id.master_report_iv:
                // Fast repeat taps are dropped before any state changes.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // There are three cases. When idle with recording supported, the start request is
                // sent. When idle without support, a network error toast is shown. When recording,
                // completeResponse runs.
                boolean recording = !this.isRecording;
                if (recording) {
                    boolean supportsRecording = this.activity.supportsRecording;
                    pms = supportsRecording;
                }

                if (pms) {
                    this.responseCount = 0;
                    Analytics.logEvent(this.buildMasterArgs(), "vr_m_respond_click");
                    this.showLoadingDialog();
                    LiveRoomViewModel reportViewModel = this.viewModel;

                    MasterRecordReportActivity activity = this.activity;
                    String orderId = activity.orderId;

                    MutableLiveData<RtmTokenInfo> rtmTokenInfo = reportViewModel.rtmTokenInfo;

                    // isRecording is not set here. The RecordingSidCallback posts its result to
                    // rtmTokenInfo, which onCreate observes, and the loading dialog stays up until
                    // something dismisses it.
                    ApiClient.getWithSimpleCallback(MapUtil.buildUrl("order_id", orderId, "/Master/Reportconsult/report_consult_master_start_recording"),
                            new RecordingSidCallback(rtmTokenInfo));
                } else if (recording) {
                    ToastUtil.showRes(R.string.live_net_work_error, 101);
                } else {
                    this.completeResponse();
                }

                break;
            case R.id.master_report_start_iv:
                if (AppUtils.isActivityAlive(this.activity)) {
                    // The start icon's tag holds the video address. Only a non-empty String tag
                    // plays; any other tag is ignored.
                    Object txt = this.startIcon.getTag();
                    if (txt instanceof String) {
                        String text = (String) txt;
                        if (!TextUtils.isEmpty(text)) {
                            SessionHelper.playReportVideo(this.activity, text, false, null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // activity is set only when the owner is a BaseActivity, and then it must also be a
        // MasterRecordReportActivity or the cast throws.
        if (owner instanceof BaseActivity) {
            this.activity = (MasterRecordReportActivity) owner;
        }
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(LiveRoomViewModel.class);

        this.backgroundView = this.rootView.findViewById(R.id.master_report_bg_tv);
        this.timeText = (TextView) this.rootView.findViewById(R.id.master_report_time_tv);
        this.tipLayout = (LinearLayout) this.rootView.findViewById(R.id.master_report_tip_layout);
        this.tipText = (TextView) this.rootView.findViewById(R.id.master_report_tip_tv);
        this.startIcon = (ImageView) this.rootView.findViewById(R.id.master_report_start_iv);
        this.startIcon.setOnClickListener(this);
        this.confirmView = this.rootView.findViewById(R.id.master_report_confirm_tv);
        this.confirmView.setOnClickListener(this);
        this.questionView = (TextView) this.rootView.findViewById(R.id.master_report_check_question_tv);
        this.questionView.setOnClickListener(this);

        ((ImageView) this.rootView.findViewById(R.id.master_report_close_iv)).setOnClickListener(this);

        this.reportIcon = (ImageView) this.rootView.findViewById(R.id.master_report_iv);
        this.reportIcon.setOnClickListener(this);
        this.cameraSwitchIcon = (ImageView) this.rootView.findViewById(R.id.master_report_camera_switch_iv);
        this.cameraSwitchIcon.setOnClickListener(this);

        this.resultLayout = (LinearLayout) this.rootView.findViewById(R.id.master_report_result_layout);
        TextView temp = (TextView) this.rootView.findViewById(R.id.master_report_again_tv);
        temp.setOnClickListener(this);
        temp = (TextView) this.rootView.findViewById(R.id.master_report_finish_tv);
        temp.setOnClickListener(this);

        // Each observer is bound to the activity's lifecycle, so its updates stop when the
        // activity is destroyed. This needs activity to have been set above.
        this.viewModel.rtmTokenInfo.observe(this.activity, new ObserverDispatch(this, 2));
        this.viewModel.rtcTokenInfo.observe(this.activity, new app.master.home2.ResultObserver(this, 2));
        this.viewModel.refuseResult.observe(this.activity, new LiveEventObserver(this, 1));
        this.viewModel.callState.observe(this.activity, new CallbackDispatcher(this, 2));
        this.viewModel.exitResult.observe(this.activity, new ResultObserver(this, 3));
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }
}
