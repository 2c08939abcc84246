/*
 * Activity for the user's side of a private live call, from loading the master's terms to leaving
 * the call. onCreate builds the RTC engine, starts a last-mile network test, wires the views, the
 * RTM helper and the view models, reads the master's id, name and token from the intent, and
 * requests the initiate details. The reply reaches onInitiateDetails, which fills orderInfoDraft
 * and opens SelectCallDialog. Confirming may first show the birth-chart dialog, then onChartSaved
 * checks the network result and createOrder posts the order, whose reply lands in
 * callViewModel.liveRoom. Back presses go through showLeaveDialog, whose action depends on
 * callMode, and onDestroy resets the shared LiveData, detaches the forever observers and leaves
 * the RTC channel.
 */
package com.ev.live.real.call.user.ui;

import app.util.MapUtil;
import app.util.CommonUtils;
import config.ChatConfig;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ToastUtil;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import masterdetail.BirthChartController;

import api.model.MasterProfile;
import api.model.OrderDetail;

import app.model3.CallState;
import app.model3.JaltaVikInfo;
import app.consult.model.ConsultOrder;
import app.consult.model.MasterConsultInfo;
import model.CallMasterInfo;
import app.consult.model.JaltaVikOrderInfo;

import app.solraria.SelectCallDialog;
import app.ui.ConfirmDialog;
import app.ui.OkDialog;
import app.live.callback2.CallbackDispatcher;
import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;
import app.observer.ObserverDispatcher;
import app.observer.ObserverDispatch;
import app.master.home2.ResultObserver;
import app.master.home2.LiveEventObserver;
import app.live.rtc.FeeUtils;
import app.live.rtc.PushSender;
import app.rtc2.RtcHelper;
import app.network.callback.ParsedObjectCallback;
import app.network.callback.JsonObjectCallback;
import app.network.callback.CodeOnlyCallback;
import app.network.callback.JaltaVikApi;
import app.util5.ApiClient;
import app.util5.RingtonePlayer;
import app.live.util.LogUtils;
import live.call.CallDismissListener;
import live.calls.DispatchRunnable;
import live.call.LiveViewModel;
import livecall.vm.LiveCallViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.call.LiveCallBaseActivity;
import com.ev.live.real.call.user.rtm.LiveCallRtmListener;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;

import appcontext.AppContextHolder;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmMessage;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public class LiveCallUserActivity extends LiveCallBaseActivity
        implements SelectCallDialog.SelectCallCallback, OkDialog.OkListener, BirthChartController.BirthChartListener {
    public static final int DEFAULT_CALL_TYPE = 0;

    public LiveCallUserView userView;
    public LiveCallCommonView commonView;
    public LiveViewModel callViewModel;
    public RtcEngine rtcEngine;
    public LiveCallRtmListener rtmViewModel;
    public LiveCallRtmHelper rtmHelper;
    public LiveCallViewModel networkViewModel;
    public BirthChartController tipDialog2;

    /**
     * While this is true, openOrderFinish opens no summary screen.
     */
    public boolean orderSubmitted;
    /**
     * Draft order filled first by onInitiateDetails and then by createOrder. The same object is
     * passed to LiveCallUserView and is read by openOrderFinish and by the push body in
     * showLeaveDialog.
     */
    public ConsultOrder orderInfoDraft = new ConsultOrder();
    /**
     * Chooses the leave action in showLeaveDialog: 2 notifies the master and reports the call as
     * unconnected, 3 hangs up the running call, and any other value just finishes.
     */
    public int callMode = 1;
    public String masterId;
    public String masterToken;
    /**
     * Set once the leave dialog is shown; onBackPressed does nothing while it is true.
     */
    public boolean backDialogShown;
    /**
     * Set by onChartSaved when the last-mile test had not finished at confirm time.
     */
    public boolean networkPending = false;

    public ScheduledExecutorService executor;
    /**
     * Talk time of the latest order summary. openOrderFinish compares it with
     * ChatConfig.retryLimit, and the mode-3 hang-up request sends it.
     */
    public int orderDuration = 0;
    public SelectCallDialog bottomDialog;
    /**
     * Registered with observeForever, so they are kept in fields and removed in onDestroy.
     */
    private ResultObserver loadingForeverObserver;
    private LiveEventObserver errorStateForeverObserver;

    @Override
    public final int getCallMode() {
        // Returns the constant 1; the callMode field is separate and drives showLeaveDialog.
        return 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_call_user_activity);
        View root = findViewById(R.id.live_call_user_activity_rooter);

        commonView = findViewById(R.id.live_call_common_view);
        networkViewModel = new ViewModelProvider(this).get(LiveCallViewModel.class);
        // The engine reports its events to networkViewModel.rtcEventHandler, which feeds
        // lastMileLiveData and audioOnlyCountLiveData.
        this.rtcEngine = RtcHelper.createLiveEngine(false, networkViewModel.rtcEventHandler);
        // Seeds lastMileLiveData with the result code of starting the test. onChartSaved treats a
        // CallState that is not yet finished as a test still in progress.
        networkViewModel.lastMileLiveData.setValue(new CallState(this.rtcEngine.enableLastmileTest()));
        networkViewModel.lastMileLiveData.observe(this, new CallbackDispatcher(this, 5));
        // Each fallback of the local stream to audio only tells the user the network is poor.
        networkViewModel.audioOnlyCountLiveData.observe(this, count -> {
            // The null check keeps an empty value from showing the toast.
            if (count != null) {
                ToastUtil.show(R.string.live_call_net_bad_user);
            }
        });

        // LiveCallUserView shares orderInfoDraft, so later changes to the draft are visible to it.
        userView = new LiveCallUserView(this, root, rtcEngine, orderInfoDraft);
        rtmHelper =  new LiveCallRtmHelper(this, root);
        callViewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        // Same owner as in LiveCallRtmHelper, so rtmViewModel is the helper's viewModel instance.
        rtmViewModel = new ViewModelProvider(this).get(LiveCallRtmListener.class);
        // Both are added as lifecycle observers, so they receive the activity's lifecycle events.
        // The helper's onDestroy releases the RTM client.
        getLifecycle().addObserver(userView);
        getLifecycle().addObserver(rtmHelper);
        tipDialog2 = new BirthChartController(getSupportFragmentManager(), this);

        // Permission is requested only when it is not already granted. The request is
        // asynchronous, and onCreate continues without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1000);
        }

        // Receives the reply of fetchInitiateDetails. onDestroy sets it to null, which
        // onInitiateDetails ignores.
        callViewModel.callStatus.observe(this, this::onInitiateDetails);
        callViewModel.liveRoom.observe(this, new Dispatcher(this, 4));
        callViewModel.queueState.observe(this, new DispatchObserver(this, 7));
        callViewModel.statusUpdate.observe(this, new ObserverDispatcher(this, 7));
        callViewModel.loading.observe(this, new ObserverDispatch(this, 6));
        loadingForeverObserver = new ResultObserver(this, 5);
        errorStateForeverObserver = new LiveEventObserver(this, 5);
        // These observers outlive the activity's lifecycle, so onDestroy must remove them.
        callViewModel.loading.observeForever(loadingForeverObserver);
        callViewModel.errorState.observeForever(errorStateForeverObserver);


        Intent intent = getIntent();
        // Without an intent, masterId stays null and the initiate-details request below is sent
        // with a null master_id.
        if (intent != null) {
            masterId = intent.getStringExtra("live_key_master_id");
            String masterName = intent.getStringExtra("live_key_master_name");
            masterToken = intent.getStringExtra("live_key_master_f_token");

            // The helper gets its name and token from the intent here, while its masterId is set
            // later from the initiate details.
            userView.commonView.setMasterBaseInfo(masterId, masterName);
            rtmHelper.masterName = masterName;
            rtmHelper.masterToken = masterToken;
        }

        // Called after every observer above is attached, so the reply always reaches
        // onInitiateDetails.
        fetchInitiateDetails();
    }

    @Override
    public final void onCallHangUp() {
        // The dialog cannot be cancelled, so the user must press OK, which reaches onOk and
        // finishes the activity.
        Dialog dialog = new OkDialog(this, R.string.live_call_end_by_time_out, LiveCallUserActivity.this);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void sendChannelMessage(String msg) {
        // Text sent before the RTM channel join is held by the helper and sent after joinSuccess.
        rtmHelper.sendOrQueueMessage(msg);
    }

    /**
     * Takes talk time from orderInfo or, when that is null, from errorState. With orderInfo null
     * and errorState.talkTime 90, orderDuration becomes 90, and the shorter-call screen opens if
     * 90 is below ChatConfig.retryLimit. When both are null, orderDuration keeps its previous
     * value, which is 0 until first set.
     */
    public final void openOrderFinish(ConsultOrder orderInfo) {
        if (orderInfo != null) {
            orderDuration = orderInfo.talkTime;
        } else {
            if (callViewModel.errorState.getValue() != null) {
                orderDuration = callViewModel.errorState.getValue().talkTime;
            }
        }
        if (!orderSubmitted) {
            Intent orderFinishIntent = new Intent(this, OrderFinishActivity.class);
            // Calls shorter than ChatConfig.retryLimit open OrderFinishUpThreeMinActivity
            // instead.
            if (orderDuration < ChatConfig.retryLimit) {
                orderFinishIntent = new Intent(this, OrderFinishUpThreeMinActivity.class);
            }
            orderFinishIntent.putExtra("identity", "user");

            OrderDetail orderDetail = new OrderDetail();

            orderDetail.userId = orderInfoDraft.userId;
            orderDetail.callOrderId = orderInfoDraft.orderId;

            // The amounts follow the same source as orderDuration: orderInfo first, otherwise
            // errorState. When neither is present, only the ids and master name are filled.
            if (orderInfo != null) {
                orderDetail.talkTime = orderInfo.talkTime;
                orderDetail.orderRealConsumeAmount = orderInfo.consumeAmount;
                orderDetail.orderConsumeGiftDiamond = orderInfo.consumeGift;
                orderDetail.subscribeSaved = orderInfo.subscribeSaved;
            } else if (callViewModel.errorState.getValue() != null) {
                JaltaVikOrderInfo errorState = callViewModel.errorState.getValue();
                orderDetail.talkTime = errorState.talkTime;
                orderDetail.orderRealConsumeAmount = errorState.orderConsumeAmount;
                orderDetail.orderConsumeGiftDiamond = errorState.orderConsumeGiftDiamond;
                orderDetail.subscribeSaved = errorState.subscribeSaved;
            }

            orderDetail.masterInfo = new MasterProfile();
            orderDetail.masterId = orderInfoDraft.masterId;
            orderDetail.masterInfo.name = orderInfoDraft.masterName;
            orderDetail.reserved = 1;
            orderFinishIntent.putExtra("order_info", orderDetail);
            startActivity(orderFinishIntent);
        }
    }

    /**
     * Fills the user fields of the draft from the session, hides the state and video views, and
     * posts the order. The reply goes to callViewModel.liveRoom, which the Dispatcher observer
     * handles.
     */
    public final void createOrder() {
        // The order is created only when SessionHelper.isLoggedIn() returns true; otherwise this method does nothing.
        if (SessionHelper.isLoggedIn()) {
            String userId = SessionHelper.getUserName();
            // The token id joins a generated visitor name with SessionHelper.getUserId(), using the same builder as
            // the RTM channel name.
            String userToken = CommonUtils.buildKeyId(FeeUtils.generateVisitorName(), SessionHelper.getUserId());
            orderInfoDraft.userName = userId;
            orderInfoDraft.userId = SessionHelper.getUserId();
            orderInfoDraft.userTokenId = userToken;
            orderInfoDraft.headUpNum = AppContextHolder.getHeadUpNum();

            userView.commonView.setStateData(orderInfoDraft);
            commonView.stateView.setVisibility(View.INVISIBLE);
            userView.videoView.setVisibility(View.INVISIBLE);

            HashMap map = MapUtil.mapOf("master_id", masterId, "token_uid", userToken);
            // charge comes from the initiate details. When onInitiateDetails has not filled it,
            // the request carries whatever value the draft holds.
            map.put("charge", orderInfoDraft.charge);
            ApiClient.enqueue(ApiClient.buildRequest("/Liveprivate/private_live_user_create_order", map),
                    new JsonObjectCallback(callViewModel.liveRoom));

            Bundle param = new Bundle();
            param.putString("user_id", orderInfoDraft.userId);
            param.putString("master_id", orderInfoDraft.masterId);
            param.putString("price", orderInfoDraft.charge);
            // The event is logged right after the request is enqueued, so it records the attempt,
            // not the server's reply.
            Analytics.logEvent(param, "jaltavik_user_start_success");
        }

    }


    /**
     * Shows the leave confirmation. backDialogShown is set after show, so further back presses are
     * ignored until something clears the flag.
     */
    public final void showLeaveDialog() {
        LogUtils.D("live call back show ---");
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleRes(R.string.live_call_leave_user);
        confirmDialog.setPositiveText(R.string.live_leave);
        confirmDialog.setNegativeText(R.string.live_stay);
        confirmDialog.listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onNegative() {
                confirmDialog.dismiss();
            }

            @Override
            public void onPositive() {
                if (callMode == 2) {
                    // notify the master over RTM when online, otherwise by push
                    if (rtmViewModel.peerOnline.getValue() != null && rtmViewModel.peerOnline.getValue()) {
                        // Sent with the raw marker LogUtils.FIXED_0111 as a peer message to the id
                        // returned by getChannelName, using the cancel callback that only logs.
                        RtmMessage message = rtmHelper.rtmClient.createMessage(LogUtils.FIXED_0111, rtmHelper.orderInfo.toJson());
                        app.util4.AppUtils.sendPeerMessage(rtmHelper.rtmClient, message, rtmHelper.getChannelName(), rtmHelper.viewModel.callCancelCallback);
                    } else {
                        // The state is set on the draft before it is serialized, so the pushed
                        // JSON carries it.
                        orderInfoDraft.pushCallState = 111;
                        PushSender.sendPushAsync(masterToken, PushSender.buildJaltaVikPushBody(orderInfoDraft.toJson()));
                    }

                    // The unconnected report needs the call order id from the create-order reply.
                    // When there is no reply yet, only the master is notified.
                    JaltaVikInfo liveInfo = callViewModel.liveRoom.getValue();
                    if (liveInfo != null) {
                        showTipDialog();
                        ApiClient.enqueue(MapUtil.singleParamRequest("ev_call_order_id", liveInfo.callOrderId,
                                "/Liveprivate/private_live_user_unconnected"), new CodeOnlyCallback(callViewModel.queueState));
                    }

                } else if (callMode == 3) {
                    showTipDialog();
                    String orderId = orderInfoDraft.orderId;
                    // Sends orderDuration and the order id; the server result is written into
                    // callViewModel.errorState.
                    JaltaVikApi.hangUpPrivateCall(orderDuration, callViewModel.errorState, orderId);
                    Analytics.logEvent(null, "jaltavik_user_end");
                } else {
                    // In any mode other than 2 or 3, no one is notified and the activity just
                    // closes.
                    finish();
                }
            }
        };

        confirmDialog.setOnDismissListener(new CallDismissListener(this));
        confirmDialog.show();
        backDialogShown = true;
    }

    /**
     * Initiate details: the master's terms fill the draft order and the call dialog offers them.
     * A null value (the reset in onDestroy) is ignored; a failed request only shows a toast.
     */
    public final void onInitiateDetails(MasterConsultInfo info) {
        if (info == null) {
            return;
        }
        dismissTipDialog();
        if (info.flag) {
            ToastUtil.show(R.string.network_error);
            return;
        }
        orderInfoDraft.masterId = info.masterId;
        orderInfoDraft.masterUserId = info.masterUserId;
        // The master is reached over RTM under its name and user id, as the master logs in.
        rtmHelper.masterId = info.masterUserId;
        orderInfoDraft.masterName = info.masterName;
        orderInfoDraft.skill = info.skill;
        orderInfoDraft.charge = info.charge;
        orderInfoDraft.accountBalance = info.userAccountBalance;
        // Along with maxTime and limitTime, these fields are copied into the dialog arguments
        // below.
        orderInfoDraft.maxTime = info.maxTimeLimit;
        orderInfoDraft.limitTime = info.limitMoneyTime;
        orderInfoDraft.plusState = info.userRelation;

        CallMasterInfo callInfo = new CallMasterInfo();
        callInfo.masterId = info.masterId;
        callInfo.masterName = info.masterName;
        callInfo.price = info.charge;
        callInfo.originalPrice = info.chargeHistory;
        callInfo.balance = info.userAccountBalance;
        // The dialog's field takes an int, so the limit is cast to int here.
        callInfo.maxSeconds = (int) info.maxTimeLimit;
        callInfo.minMinutes = info.limitMoneyTime;
        // memberType falls back to 0 when the user has no relation to the master.
        callInfo.memberType = info.userRelation == null ? 0 : info.userRelation.state;
        callInfo.activityInfo = info.activityInfo;
        callInfo.isDoctor = info.categoryMatched;
        Bundle args = new Bundle();
        args.putSerializable("master_info", callInfo);
        bottomDialog = new SelectCallDialog();
        bottomDialog.setArguments(args);
        // The dialog reports confirm and cancel back to this activity.
        bottomDialog.callback = this;
        // A new dialog is created and shown each time non-null details arrive.
        bottomDialog.show(getSupportFragmentManager(), "select_call");
    }

    public final void fetchInitiateDetails() {
        // The tip dialog stays up until onInitiateDetails dismisses it when the reply arrives.
        showTipDialog();
        ApiClient.enqueue(MapUtil.singleParamRequest("master_id", masterId, "/Liveprivate/get_private_live_initiate_details"),
                new ParsedObjectCallback(callViewModel.callStatus));
    }

    @Override
    public final void onChartDismissed() {
        // Closing the birth-chart dialog without saving behaves like a back press and offers the
        // leave dialog.
        onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        if (!backDialogShown) {
            showLeaveDialog();
        }
    }

    @Override
    public final void onCancel() {
        onBackPressed();
    }

    @Override
    public final void onChartSaved() {
        // Example: a finished test with errorCode 2 creates the order at once. With errorCode 5,
        // the method shows a toast and returns, leaving the bottom dialog open and no tip dialog
        // shown. With an unfinished test, only networkPending is set and createOrder is not called
        // here.
        CallState lastMile = networkViewModel.lastMileLiveData.getValue();
        if (lastMile != null && lastMile.isFinished()) {
            int quality = lastMile.errorCode;
            if (quality == 4 || quality == 5 || quality == 6) {  // 网络判断不能通话
                ToastUtil.show(R.string.live_call_net_bad_user);
                Analytics.logParam("live_call_net_block_user", "2");
                return;
            } else {
                LogUtils.D("live call, create order directly");
                createOrder();
            }
        } else {// wait for the network check
            networkPending = true;
            LogUtils.D("live call, create order after network checked");
        }
        // Reached only when the network did not block the call: the tip dialog covers the wait and
        // the selection dialog closes.
        showTipDialog();

        bottomDialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        // A tap that comes too soon after the last one is ignored, so one press cannot start the
        // flow twice.
        if (AppUtils.isFastClick()) {
            return;
        }

        // When the static counter is 1, the birth-chart dialog is shown first and onChartSaved
        // runs later through BirthChartListener; otherwise the flow goes straight on.
        if (tipDialog2 != null && BirthChartController.counter == 1) {
            tipDialog2.show2();
        } else {
            onChartSaved();
        }
    }

    @Override
    public final void onOk() {
        finish();
    }

    @Override
    public final void onDestroy() {
        // The shared LiveData are set to null before the forever observers are removed, so
        // errorState's forever observer receives the null once. An observer attached later to the
        // same view model sees null instead of a stale result.
        if (callViewModel != null) {
            callViewModel.callStatus.setValue(null);
            callViewModel.liveRoom.setValue(null);
            callViewModel.queueState.setValue(null);
            callViewModel.errorState.setValue(null);
            if (loadingForeverObserver != null) {
                callViewModel.loading.removeObserver(loadingForeverObserver);
            }
            if (errorStateForeverObserver != null) {
                callViewModel.errorState.removeObserver(errorStateForeverObserver);
            }
        }
        if (rtcEngine != null) {
            // The channel is left first, then follow-up work runs on the background executor so it
            // does not block the main thread.
            rtcEngine.leaveChannel();
            BackgroundExecutor.getExecutor().execute(new DispatchRunnable(0));
        }

        userView.showWaiting(false);
        // Pending scheduled tasks are interrupted. The field is cleared so no later code reuses a
        // stopped executor.
        if (executor != null) executor.shutdownNow();
        executor = null;
        // Any ringtone still playing for the call is stopped before the activity goes away.
        RingtonePlayer.stopAll();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A close request delivered with private_live_close_user shows an OK dialog that
            // finishes the activity, but only while the activity is still alive.
            boolean fromPush = intent.getBooleanExtra("private_live_close_user", false);
            if (fromPush) {
                LiveCallRtmHelper helper = rtmHelper;
                if (AppUtils.isActivityAlive(helper.activity)) {
                    new OkDialog(helper.activity, R.string.live_mic_end_done_by_master, () -> helper.activity.finish()).show();
                }
            }
        }
    }
}
