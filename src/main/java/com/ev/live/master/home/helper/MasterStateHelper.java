/*
 * Drives the master home screen's service switches: phone, chat, live, video report, rs and free.
 * onCreate binds the switch views once the owning fragment is created. A tap on a switch shows its
 * spinner and sends a request through MasterRequests. updateStates and updateReportState then
 * repaint each switch from the state codes they receive. A visible spinner blocks repeat taps on
 * that switch until the response observed on viewModel.roomInfo hides it, and canSwitch swaps a
 * request for a SubscribeDialog when that tap would leave every service offline.
 */
package com.ev.live.master.home.helper;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import api.model.HomePageData;

import app.apksig.ApkSignatureUtils;
import app.live.rtc.FeeUtils;
import app.live.rtc.NetworkQualityMonitor;
import app.live.util.LogUtils;
import app.master.home2.MasterHomeFragment;
import app.master.home2.MasterRequests;
import app.rtc2.RtcHelper;
import app.trend.dialog.StateTipsDialog;
import app.util2.AppUtils;
import app.util2.ToastUtil;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;
import com.ev.live.widget.floatingview.FloatingMagnetView;
import com.github.ybq.android.spinkit.SpinKitView;

import appcontext.AppContextHolder;
import floatview.FloatViewHelper;

import probe.ProbeTask;

import app.model3.CallState;

import live.master.setting.MasterSettingCountdown;

import master.home.SubscribeDialog;
import master.wait.dialog.MasterWaitDialog;


import viewmodel2.RoomViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Must observe a MasterHomeFragment's lifecycle, because onCreate casts the owner and its
 * activity, so any other owner type throws ClassCastException. The root view passed in must
 * already hold every switch id looked up there.
 */
public class MasterStateHelper implements DefaultLifecycleObserver, View.OnClickListener, SubscribeDialog.SubscribeListener, NetworkQualityMonitor.QualityListener {

    /**
     * Set in onCreate and null before it runs; handleStatusChange checks activity for null, but
     * the click and paint methods assume onCreate has run.
     */
    public MasterHomeFragment fragment;
    public MainActivity activity;
    public View rootView;
    public View chatLiveLayout;
    public View chatVoiceLiveLayout;
    public RoomViewModel viewModel;

    /**
     * Read only by handleStatusChange and canSwitch; when master.calendarState is 1, canSwitch
     * returns false for every type.
     */
    public HomePageData userInfo;

    /**
     * 1、2：在线，3：离线
     */
    public int phoneState;
    /**
     * 文字闪聊接听状态
     */
    public int chatState;
    /**
     * 视频直播接听状态
     */
    public int liveState;

    /**
     * For rsState and freeState, updateStates treats 1 as on and 0 as off and hides the switch for
     * any other value.
     */
    public int rsState;
    public int freeState;
    /**
     * 0 means the report service is unavailable, so a tap only shows a hint; 1 is on and 2 is off.
     */
    public int reportState;

    //视频报告
    public TextView reportStateText;
    public SpinKitView reportLoadingSpin;
    public View reportSwitchLayout;
    public TextView reportOrderNumText;

    public View phoneSwitchLayout;
    public View chatSwitchLayout;
    public View liveSwitchLayout;
    public View rsSwitchLayout;
    public View freeSwitchLayout;
    public TextView phoneSwitchText;
    public TextView chatSwitchText;
    public TextView liveSwitchText;
    public TextView rsSwitchText;
    public TextView freeSwitchText;
    public SpinKitView phoneLoadingSpin;
    public SpinKitView chatLoadingSpin;
    public SpinKitView liveLoadingSpin;
    public SpinKitView rsLoadingSpin;
    public SpinKitView freeLoadingSpin;

    public boolean isDirty;
    /**
     * Set after a phone, chat or live request is sent. While it is true, tapping one of those
     * three whose state is not 3 shows a toast instead of sending. This class only ever sets it to
     * true.
     */
    public boolean switchPending = false;
    /**
     * Set once the live switch starts a network check; afterwards a tap on the offline live switch
     * only repeats the check toast.
     */
    public boolean probePending = false;

    /**
     * Never assigned in this class; onDestroy cancels it when non-null.
     */
    public MasterSettingCountdown disposable;
    public boolean isBusy;

    public AnimatorSet animator;

    /**
     * Only the root view is kept here, so every view field stays null until onCreate looks it up.
     */
    public MasterStateHelper(View v) {
        this.rootView = v;
    }


    @Override
    public final void onCreate(LifecycleOwner owner) {
        this.fragment = (MasterHomeFragment) owner;
        this.activity = (MainActivity) fragment.getActivity();
        // Scoped to the activity, so this RoomViewModel and its roomInfo are shared with other
        // fragments of MainActivity that ask for the same class.
        viewModel = new ViewModelProvider(activity).get(RoomViewModel.class);
        chatLiveLayout = rootView.findViewById(R.id.chat_live_layout);
        chatVoiceLiveLayout = rootView.findViewById(R.id.chat_voice_live_layout);
        chatLiveLayout.setOnClickListener(this);
        chatVoiceLiveLayout.setOnClickListener(this);

        reportStateText = rootView.findViewById(R.id.video_report_state_tv);
        reportLoadingSpin = rootView.findViewById(R.id.report_switch_loading_spin);
        reportSwitchLayout = rootView.findViewById(R.id.report_switch_layout);
        reportSwitchLayout.setOnClickListener(this);
        reportOrderNumText = rootView.findViewById(R.id.master_report_order_num_tv);
        // This layout has no field; only its click is wired, and it opens the report order list.
        rootView.findViewById(R.id.master_report_order_num_layout).setOnClickListener(this);

        phoneSwitchLayout = rootView.findViewById(R.id.phone_switch_layout);
        chatSwitchLayout = rootView.findViewById(R.id.chat_switch_layout);
        liveSwitchLayout = rootView.findViewById(R.id.live_switch_layout);
        rsSwitchLayout = rootView.findViewById(R.id.rs_switch_layout);
        freeSwitchLayout = rootView.findViewById(R.id.free_switch_layout);
        phoneSwitchText = rootView.findViewById(R.id.phone_switch);
        chatSwitchText = rootView.findViewById(R.id.chat_switch);
        liveSwitchText = rootView.findViewById(R.id.live_switch);
        rsSwitchText = rootView.findViewById(R.id.rs_switch_tv);
        freeSwitchText = rootView.findViewById(R.id.free_switch_tv);
        phoneLoadingSpin = rootView.findViewById(R.id.phone_switch_loading_spin);
        chatLoadingSpin = rootView.findViewById(R.id.message_switch_loading_spin);
        liveLoadingSpin = rootView.findViewById(R.id.live_switch_loading_spin);
        rsLoadingSpin = rootView.findViewById(R.id.rs_switch_loading_spin);
        freeLoadingSpin = rootView.findViewById(R.id.free_switch_loading_spin);
        phoneSwitchLayout.setOnClickListener(this);
        chatSwitchLayout.setOnClickListener(this);
        liveSwitchLayout.setOnClickListener(this);
        rsSwitchLayout.setOnClickListener(this);
        freeSwitchLayout.setOnClickListener(this);

        // The switch result hides the spinners and applies the new states (ObserverDispatcher case 2).
        viewModel.roomInfo.observe(fragment, new app.observer.ObserverDispatcher(this, 2));

    }

    /**
     * status 1 marks the app foreground and any other value background; messageState 1 publishes
     * true to appState.liveData. The dialog choice reads the phoneState parameter but also the
     * stored phoneState, chatState and liveState fields, so it reflects the last updateStates
     * call.
     */
    public final void handleStatusChange(int phoneState, int messageState, int status, boolean haveDialog) {
        if (status == 1) {
            AppContextHolder.isForeground = true;
        } else {
            AppContextHolder.isForeground = false;
        }
        if (messageState == 1) {
            AppContextHolder.appState.liveData.setValue(true);
        } else {
            AppContextHolder.appState.liveData.setValue(false);
        }
        // In the foreground, the waiting float view is remounted unless it is both attached and
        // visible. Detaching first lets a float view that is attached but hidden be mounted afresh
        // before it is made visible.
        if (AppContextHolder.isForeground && activity != null) {
            //悬浮窗未显示时重新挂载并显示
            FloatViewHelper floatHelper = ApkSignatureUtils.getMasterWaitFloatManager();
            FloatingMagnetView floatView = floatHelper.floatView;
            boolean floatShowing = floatView != null && floatView.isAttachedToWindow()
                    && floatHelper.floatView.getVisibility() == View.VISIBLE;
            if (!floatShowing) {
                ApkSignatureUtils.getMasterWaitFloatManager().detachFrom(activity);
                ApkSignatureUtils.getMasterWaitFloatManager().attachTo(activity);
                View floatingView = ApkSignatureUtils.getMasterWaitFloatManager().floatView;
                if (floatingView != null) {
                    floatingView.setVisibility(View.VISIBLE);
                }
            }
        } else if (activity != null) {
            //悬浮窗正在显示时移除
            FloatViewHelper floatHelper = ApkSignatureUtils.getMasterWaitFloatManager();
            FloatingMagnetView floatView = floatHelper.floatView;
            boolean floatShowing = floatView != null && floatView.isAttachedToWindow()
                    && floatHelper.floatView.getVisibility() == View.VISIBLE;
            if (floatShowing) {
                ApkSignatureUtils.getMasterWaitFloatManager().detachFrom(activity);
            }
        }
        // Foreground with phoneState 1 or 2 shows MasterWaitDialog. Otherwise, if calendarState is
        // 1 and all three stored states are 3, SubscribeDialog is chosen, else StateTipsDialog.
        // For example, status 0 with all three services offline and calendarState 1 gives
        // SubscribeDialog.
        if (haveDialog) {
            if (AppContextHolder.isForeground && activity != null && (phoneState == 1 || phoneState == 2)) {
                MasterWaitDialog.showDialog(fragment.getParentFragmentManager());
            } else {
                boolean show = false;
                if (userInfo != null && userInfo.master != null && userInfo.master.calendarState == 1 && this.phoneState == 3 && this.chatState == 3 && this.liveState == 3) {
                    Dialog dialog = new SubscribeDialog(activity);
                    if (AppUtils.isActivityAlive(activity))
                        dialog.show();
                    // Set even when the activity is not alive and SubscribeDialog was skipped, so
                    // StateTipsDialog is then not shown either.
                    show = true;
                }
                if (!show) {
                    new StateTipsDialog(activity, phoneState).show();
                }
            }
        }
    }

    /**
     * The code is stored before painting; a value other than 0, 1 or 2 is kept in reportState but
     * leaves the switch's look unchanged.
     */
    public final void updateReportState(int s) {
        reportState = s;
        if (reportState == 0) {
            reportSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            reportStateText.setText(R.string.master_report_state_no);
        } else if (s == 1) {
            reportSwitchLayout.setBackgroundResource(R.drawable.state_online_bg);
            reportStateText.setText(R.string.master_report_state_on);
        } else if (s == 2) {
            reportSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            reportStateText.setText(R.string.master_report_state_off);
        }
    }

    /**
     * All five codes are stored before any view is touched. For phone, chat and live, 1 or 2
     * paints online and 3 paints offline, and other values keep the previous look. For example,
     * updateStates(2, 3, 3, -1, 1) shows phone online, chat and live offline, rs hidden and free
     * on.
     */
    public final void updateStates(int phoneState, int messageState, int liveState, int rsState, int freeState) {
        this.phoneState = phoneState;
        this.chatState = messageState;
        this.liveState = liveState;
        this.rsState = rsState;
        this.freeState = freeState;

        LogUtils.writeLogLine("live free, free = " + freeState + " 5rs = " + rsState);

        if ((this.phoneState == 1) || (this.phoneState == 2)) { //在线
            phoneSwitchLayout.setBackgroundResource(R.drawable.state_online_bg);
            phoneSwitchText.setText(R.string.master_online);
        } else if (this.phoneState == 3) { //离线
            phoneSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            phoneSwitchText.setText(R.string.offline);
        }

        if ((this.chatState == 1) || (this.chatState == 2)) { //在线
            chatSwitchLayout.setBackgroundResource(R.drawable.state_online_bg);
            chatSwitchText.setText(R.string.master_online);
        } else if (this.chatState == 3) { //离线
            chatSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            chatSwitchText.setText(R.string.offline);
        }

        if ((this.liveState == 1) || (this.liveState == 2)) { //在线
            liveSwitchLayout.setBackgroundResource(R.drawable.state_online_bg);
            liveSwitchText.setText(R.string.master_online);
        } else if (this.liveState == 3) { //离线
            liveSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            liveSwitchText.setText(R.string.offline);
        }

        if (this.rsState == 1) {
            rsSwitchLayout.setVisibility(View.VISIBLE);
            rsSwitchLayout.setBackgroundResource(R.drawable.state_online_bg);
            rsSwitchText.setText(R.string.master_promo_online);
        } else if (this.rsState == 0) {
            rsSwitchLayout.setVisibility(View.VISIBLE);
            rsSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            rsSwitchText.setText(R.string.master_promo_offline);
        } else {
            // INVISIBLE rather than GONE, so the hidden switch still takes its place in the
            // layout.
            rsSwitchLayout.setVisibility(View.INVISIBLE);
        }


        if (this.freeState == 1) {
            freeSwitchLayout.setVisibility(View.VISIBLE);
            freeSwitchLayout.setBackgroundResource(R.drawable.state_online_bg);
            freeSwitchText.setText(R.string.master_free_online);
        } else if (this.freeState == 0) {
            freeSwitchLayout.setVisibility(View.VISIBLE);
            freeSwitchLayout.setBackgroundResource(R.drawable.state_offline_bg);
            freeSwitchText.setText(R.string.master_free_offline);
        } else {
            freeSwitchLayout.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Shows the phone and chat spinners and sends chat (type 2) then phone (type 1), the same type
     * codes onClick uses for those switches. switchPending is left untouched here.
     */
    public final void startLoading() {
        phoneLoadingSpin.setVisibility(View.VISIBLE);
        chatLoadingSpin.setVisibility(View.VISIBLE);
        MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 2, 0L, viewModel.roomInfo);
        MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 1, 0L, viewModel.roomInfo);
    }

    @Override
    public final void onClick(View v) {
        // Request types used below come from the switch tapped: 1 phone, 2 chat, 3 live, 5 rs, 6
        // report, 7 free, each sent with 0L and viewModel.roomInfo.
        switch (v.getId()) {
            case R.id.chat_live_layout: {
                Context context = fragment.getActivity();
                // FeeUtils.featureEnabled is set before RealActivity starts; the two layouts
                // differ only in the live_master_is_self_help extra, false here and true below.
                FeeUtils.featureEnabled = true;
                Intent intent = new Intent(context, RealActivity.class);
                intent.putExtra("live_master_is_self_help", false);
                context.startActivity(intent);
                break;
            }
            case R.id.chat_voice_live_layout: {
                Context context = fragment.getActivity();
                FeeUtils.featureEnabled = true;
                Intent intent = new Intent(context, RealActivity.class);
                intent.putExtra("live_master_is_self_help", true);
                context.startActivity(intent);
                break;
            }
            case R.id.report_switch_layout:
                if (reportLoadingSpin.getVisibility() == View.VISIBLE) return;

                // A spinner already showing drops the tap; state 0 shows a hint and sends nothing,
                // so the spinner never appears.
                if (reportState == 0) {
                    ToastUtil.show(R.string.master_report_no_hint);
                    return;
                }
                reportLoadingSpin.setVisibility(View.VISIBLE);
                MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 6, 0L, viewModel.roomInfo);
                break;
            case R.id.master_report_order_num_layout: {
                Context context = activity;
                context.startActivity(new Intent(context, VideoReportOrderActivity.class));
                break;
            }
            case R.id.phone_switch_layout:
                if (phoneLoadingSpin.getVisibility() == View.VISIBLE) return;
                // When canSwitch says this tap would leave every service offline, a
                // SubscribeDialog with the same type code is shown instead, and no spinner or
                // request follows.
                if (canSwitch(9002)) {
                    SubscribeDialog dialog = new SubscribeDialog(activity, 9002);
                    dialog.listener = this;
                    dialog.show();
                    break;
                }

                // Example: phone online (1) and an earlier switch still pending gives a toast and
                // no request; with phone offline (3) the request is still sent.
                if (switchPending && phoneState != 3) {
                    ToastUtil.show(R.string.master_service_offline);
                    return;
                }
                phoneLoadingSpin.setVisibility(View.VISIBLE);
                MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 1, 0L, viewModel.roomInfo);
                switchPending = true;
                break;
            case R.id.chat_switch_layout:
                if (chatLoadingSpin.getVisibility() == View.VISIBLE) return;
                if (canSwitch(9001)) {
                    SubscribeDialog dialog = new SubscribeDialog(activity, 9001);
                    dialog.listener = this;
                    dialog.show();
                    break;
                }

                if (switchPending && chatState != 3) {
                    ToastUtil.show(R.string.master_service_offline);
                    return;
                }

                chatLoadingSpin.setVisibility(View.VISIBLE);
                MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 2, 0L, viewModel.roomInfo);
                switchPending = true;

                break;
            case R.id.live_switch_layout:
                if (liveLoadingSpin.getVisibility() == View.VISIBLE) return;
                if (canSwitch(9003)) {
                    SubscribeDialog dialog = new SubscribeDialog(activity, 9003);
                    dialog.listener = this;
                    dialog.show();
                    break;
                }
                // Turning live on from offline (3) runs a network check first instead of sending a
                // request.
                if (liveState == 3) {
                    if (probePending) {
                        ToastUtil.show(R.string.live_call_net_check_master);
                        return;
                    }
                    ToastUtil.show(R.string.live_call_net_check_master);
                    activity.showTipDialog();
                    NetworkQualityMonitor monitor;
                    // The shared monitor is created lazily under the class lock, so concurrent
                    // callers get one instance.
                    synchronized (NetworkQualityMonitor.class) {
                        if (NetworkQualityMonitor.instance == null) {
                            NetworkQualityMonitor.instance = new NetworkQualityMonitor();
                        }
                        monitor = NetworkQualityMonitor.instance;
                    }
                    //仅在没有进行中的检测时开始网络检测
                    if (monitor.retryCounter.getAndIncrement() == 0) {
                        LogUtils.writeLogLine("live network, start probe");
                        monitor.rtcEngine = RtcHelper.createLiveEngine(true, monitor);
                        (monitor.qualityInfo = new CallState()).status = monitor.rtcEngine.enableLastmileTest();
                        // This helper receives the monitor's results through its QualityListener
                        // role.
                        monitor.listener = this;
                        // Any earlier executor is shut down before a one-thread scheduled pool
                        // runs ProbeTask once, 10000 ms (10 seconds) later.
                        ExecutorService executor = monitor.executor;
                        if (executor != null) {
                            executor.shutdownNow();
                        }
                        monitor.executor = null;
                        (monitor.executor = Executors.newScheduledThreadPool(1))
                                .schedule(new ProbeTask(monitor, 4), 10000L, TimeUnit.MILLISECONDS);
                    }
                    // Set whether or not a new probe was scheduled, so later taps only show the
                    // toast.
                    probePending = true;
                } else {
                    // When SessionHelper.isLoggedIn() is false the tap does nothing, and no spinner is shown.
                    if (SessionHelper.isLoggedIn()) {
                        if (switchPending && liveState != 3) {
                            ToastUtil.show(R.string.master_service_offline);
                            return;
                        }
                        liveLoadingSpin.setVisibility(View.VISIBLE);
                        MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 3, 0L, viewModel.roomInfo);
                        switchPending = true;
                    }
                    break;
                }
                break;
            // Unlike phone, chat and live, this switch checks neither canSwitch nor switchPending
            // nor login.
            case R.id.rs_switch_layout:
                if (rsLoadingSpin.getVisibility() == View.VISIBLE) return;
                rsLoadingSpin.setVisibility(View.VISIBLE);
                MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 5, 0L, viewModel.roomInfo);
                break;

            case R.id.free_switch_layout:
                if (freeLoadingSpin.getVisibility() == View.VISIBLE) return;
                // The spinner is shown before the login check, so a tap while logged out leaves it
                // visible with no request sent.
                freeLoadingSpin.setVisibility(View.VISIBLE);
                if (SessionHelper.isLoggedIn()) {
                    MasterRequests.switchServiceState(String.valueOf(SessionHelper.getMasterId()), 7, 0L, viewModel.roomInfo);
                }
                break;
        }
    }

    /**
     * 返回true表示切换该服务后所有服务都将离线
     */
    public final boolean canSwitch(int type) {
        LogUtils.writeLogLine(new StringBuilder("live offline, isPhone ").append(chatLoadingSpin.getVisibility())
                .append(phoneLoadingSpin.getVisibility()).append(" ").append(phoneState).append(" ").append(chatState).toString());
        if (userInfo != null && userInfo.master != null && userInfo.master.calendarState == 1)
            return false;
        if (type == 9001) { //闪聊
            if (chatLoadingSpin.getVisibility() == View.VISIBLE || (phoneState != 3 || chatState == 3 || liveState != 3)) {
                return false;
            } else {
                return true;
            }
        } else if (type == 9002) { //电话
            if (phoneLoadingSpin.getVisibility() == View.VISIBLE || (chatState != 3 || phoneState == 3 || liveState != 3)) {
                return false;
            } else {
                return true;
            }
        } else if (type == 9003) { //视频直播
            if (liveLoadingSpin.getVisibility() == View.VISIBLE || (chatState != 3 || phoneState != 3 || liveState == 3)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Empty; nothing here depends on start, stop, resume or pause.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    /**
     * The only cleanup is cancelling disposable; views, listeners and the shared network monitor
     * are left as they are.
     */
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (disposable != null) {
            disposable.cancel();
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }
}
