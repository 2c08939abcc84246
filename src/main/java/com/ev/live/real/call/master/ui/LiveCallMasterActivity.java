/*
 * Runs the master's side of an accepted call. onCreate checks permissions, may rebuild the RTM
 * client for the logged-in master, creates the RTC engine and LiveCallMasterView, wires LiveData
 * observers and asks the server to connect the order. The connect response comes back through
 * viewModel.roomInfo; onConnectResult then joins the RTC channel, tells the user by RTM peer
 * message and starts a heartbeat log. Hanging up, locally or through the leave dialog, goes
 * through endCall. onDestroy releases the channel, engine, observer and executor and clears the
 * shared call state.
 */
package com.ev.live.real.call.master.ui;

import app.util.MapUtil;

import app.util.CommonUtils;

import app.util2.ToastUtil;

import app.ui.OkDialog;
import app.ui.ConfirmDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.ViewDrawer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import text.StringUtils;

import analytics.Analytics;

import com.bumptech.glide.manager.UserSession;
import com.ev.live.R;
import com.ev.live.real.call.LiveCallBaseActivity;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.real.master.activity.RealActivity;

import appcontext.AppContextHolder;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.consult.model.ConsultNoteInfo;
import app.consult.model.ConsultOrder;
import app.consult.model.JaltaVikOrderInfo;
import app.live.callback.JaltaVikCallback;
import app.live.callback.RtcTokenCallback;
import app.live.callback.JaltaVikChatLoader;
import app.live.mastercall.MasterCallChannel;
import app.live.rtm.RtmCallManager;
import app.live.rtm.RtmCallViewModel;
import app.util4.AppUtils;
import app.call.push.CallStateHolder;
import app.live.fragments.ObserverDispatcher;
import app.rtc2.RtcHelper;
import app.util2.BackgroundExecutor;
import live.observer.ResultObserver;
import app.master.home2.LiveEventObserver;
import livecall.vm.LiveCallViewModel;
import rb.LiveCallObserver;
import rb.MasterLiveViewModel;
import rb.MasterRoomObserver;
import rb.RtcDestroyTask;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

public class LiveCallMasterActivity extends LiveCallBaseActivity implements OkDialog.OkListener {

	/** The call mode getCallMode returns for a master. */
	public static final int MODE_MASTER = 2;
	public RtcEngine rtcEngine;
	public ConsultOrder inviteDto;
	public LiveCallMasterView masterView;
	public MasterLiveViewModel viewModel;
	/**
	 * Set in onCreate; endCall turns the elapsed time into whole minutes.
	 */
	public long startTime;
	public boolean started;
	public LiveCallCommonView commonView;
	public RtmChannel rtmChannel;
	/**
	 * Supplies the sensitive-message LiveData and the send callbacks used by sendChannelMessage
	 * and sendRtmMessage.
	 */
	public MasterCallChannel orderViewModel;

	/**
	 * Created in onConnectResult, and shut down in onDestroy or before a new connect result
	 * replaces it.
	 */
	public ScheduledExecutorService heartbeatExecutor;

	/**
	 * Kept because the login observer is registered with observeForever, which is not tied to this
	 * activity's lifecycle; onDestroy uses both fields to remove it.
	 */
	private RtmCallViewModel observedRtmViewModel;
	private LiveCallObserver loginObserver;

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1009 is the request code that onCreate passes; when both checked permissions are now
		// granted, recreate runs onCreate again with them.
		if (requestCode == 1009) {
			String[] requiredPermissions = RealActivity.requiredPermissions;
			boolean granted = true;
			// Only the first two entries of requiredPermissions are checked; a result other than 0
			// (PERMISSION_GRANTED) fails the check.
			for (int i = 0; i < 2; i++) {
				if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != 0) {
					granted = false;
					break;
				}
			}
			if (granted) {
				recreate();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.live_call_master_activity);

		String[] requiredPermissions = RealActivity.requiredPermissions;
		boolean granted = true;
		for (int i = 0; i < 2; i++) {
			if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != 0) {
				granted = false;
				break;
			}
		}
		// Returning here leaves inviteDto, rtcEngine and the views null; the null checks in
		// onDestroy cover that path.
		if (!granted) {
			Analytics.logEvent(null, "live_call_master_no_permissions", true);
			ToastUtil.show("Please grant camera and audio record permission");
			ActivityCompat.requestPermissions(this, RealActivity.requiredPermissions, 1009);
			return;
		}

		Intent intent = getIntent();
		if (intent != null) {
			inviteDto = (ConsultOrder) intent.getSerializableExtra("extra_invite_dto");
			if (inviteDto == null) {
				Analytics.logEvent(null, "live_call_master_null_exit", true);
				finish();
				return;
			}
			// The RTM client is rebuilt only when the invite carries a non-empty userFToken and
			// the checks below pass; otherwise the existing client is kept.
			if (!TextUtils.isEmpty(inviteDto.userFToken)) {
				LogUtils.writeLogLine("live call push, master reset rtm client begin");
				RtmCallManager callManager = RtmCallManager.getInstance();
				ConsultOrder order = inviteDto;
				// only the logged-in master may replace the rtm client
				if (order != null && order.masterId != null && UserSession.isLoggedIn()
						&& order.masterId.equals(String.valueOf(UserSession.getUserId()))
						&& !TextUtils.isEmpty(order.masterName) && !TextUtils.isEmpty(order.masterUserId)) {
					// The old client is logged out and released, and the old view model's LiveData
					// is cleared to null, before a new client replaces it, so observers see no
					// stale login, call or message state.
					RtmClient oldClient = (RtmClient) AppContextHolder.appState.rtmClientHolder.client;
					if (oldClient != null) {
						oldClient.logout(null);
						oldClient.release();
					}
					RtmCallViewModel oldViewModel = callManager.viewModel;
					if (oldViewModel != null) {
						oldViewModel.tokenExpiredLiveData.setValue(null);
						oldViewModel.loginLiveData.setValue(null);
						oldViewModel.callLiveData.setValue(null);
						oldViewModel.messageLiveData.setValue(null);
						oldViewModel.callStatusLiveData.setValue(null);
					}
					RtmClient client = null;
					// If createInstance throws, the call screen is closed without storing a client.
					try {
						Context context = AppContextHolder.context;
						client = RtmClient.createInstance(context, context.getString(R.string.agora_app_id_real),
								callManager.viewModel.rtmListener);
					} catch (Exception e) {
						LogUtils.writeLogLine("live call push, master create rtm client failed");
						finish();
						return;
					}
					AppContextHolder.appState.rtmClientHolder.client = client;
					// The RTM channel name is masterName followed by masterUserId, and the same
					// string is passed as the account for the chat request.
					callManager.channelName = CommonUtils.concat(order.masterName, order.masterUserId);
					StringUtils.appendAndLog(new StringBuilder("live call push, master reset rtm = ")
							.append(order.masterUserId).append(" name = "), order.masterName);
					String masterId = order.masterId;
					String rtmAccount = callManager.channelName;
					JaltaVikChatLoader.requestJaltaVikChat(3, callManager.viewModel.callLiveData, masterId, rtmAccount);
				}
			}
		}

		boolean hasSmallVideo = inviteDto.hasSmallVideo;

		// Taken from the activity-scoped provider, so LiveCallMasterView gets this same instance,
		// whose rtcEventHandler is handed to the engine.
		LiveCallViewModel liveCallViewModel = new ViewModelProvider(this).get(LiveCallViewModel.class);
		// 初始化SDK
		rtcEngine = RtcHelper.createLiveEngine(true, liveCallViewModel.rtcEventHandler);

		View rootView = findViewById(R.id.live_call_master_activity_rooter);
		commonView = findViewById(R.id.live_call_common_view);
		orderViewModel = new ViewModelProvider(this).get(MasterCallChannel.class);
		viewModel = new ViewModelProvider(this).get(MasterLiveViewModel.class);

		// 视频采集, 视频发送
		masterView = new LiveCallMasterView(this, rootView, rtcEngine, inviteDto);
		// Registered as a lifecycle observer so that its onDestroy runs along with this
		// activity's.
		getLifecycle().addObserver(masterView);

		RtmCallViewModel rtmViewModel = RtmCallManager.getInstance().viewModel;
		if (rtmViewModel != null) {
			loginObserver = new LiveCallObserver(this, rtmViewModel, 0);
			observedRtmViewModel = rtmViewModel;
			rtmViewModel.loginLiveData.observeForever(loginObserver);
		}
		orderViewModel.sensitiveMessages.observe(this, new LiveEventObserver(this, 3));
		// roomInfo is also the LiveData that RtcTokenCallback fills with the connect response
		// below.
		viewModel.roomInfo.observe(this, new MasterRoomObserver(this, rtmViewModel, 0));
		viewModel.rankInfo.observe(this, new ResultObserver(this, 4));
		viewModel.coinInfo.observe(this, new ObserverDispatcher(this, 6));


		String orderId = inviteDto.orderId;

		MutableLiveData<ConsultNoteInfo> liveData = viewModel.roomInfo;
		// The connect request carries only the order id; the tip dialog shown next stays up until
		// onConnectResult dismisses it.
		ApiClient.getWithSimpleCallback(MapUtil.buildUrl("ev_call_order_id", orderId,
				"/Master/Liveprivate/private_live_master_connect"), new RtcTokenCallback(liveData));
		showTipDialog();

		Bundle bundle = new Bundle();
		bundle.putString("order_id", inviteDto.orderId);
		Analytics.logEvent(bundle, "live_call_business_master", true);
		LogUtils.writeLogLine("live call, master, page start ---");
	}

	@Override
	public final int getCallMode() {
		return MODE_MASTER;
	}

	@Override
	public final void onCallHangUp() {
		// Reports a hang-up with isLocal false; the leave dialog path passes true.
		showTipDialog();
		endCall(false);
	}

	@Override
	public final void sendChannelMessage(String msg) {
		LogUtils.writeLogLine("live call, master sendChannelMsg msg = " + msg);
		// Messages are dropped while no RTM channel is held.
		if (rtmChannel != null) {
			RtmClient rtmClient = (RtmClient) AppContextHolder.appState.rtmClientHolder.client;
			RtmMessage rtmMessage = rtmClient.createMessage(LogUtils.CHANNEL_MESSAGE_BYTES, msg);
			rtmChannel.sendMessage(rtmMessage, orderViewModel.sendCallback);
		}
	}

	@Override
	public final void onDestroy() {
		// Teardown order: the forever observer is removed first, then the RTM channel is left and
		// released, then the RTC channel is left and RtcDestroyTask(0) is handed to the background
		// executor.
		if (observedRtmViewModel != null && loginObserver != null) {
			observedRtmViewModel.loginLiveData.removeObserver(loginObserver);
			observedRtmViewModel = null;
			loginObserver = null;
		}

		if (rtmChannel != null) {
			rtmChannel.leave(null);
			rtmChannel.release();
			rtmChannel = null;
		}

		if (rtcEngine != null) {
			rtcEngine.leaveChannel();
			BackgroundExecutor.getInstance().execute(new RtcDestroyTask(0));
		}

		if (commonView != null) {
			commonView.stopStateTimer();
		}

		if (heartbeatExecutor != null) {
			heartbeatExecutor.shutdownNow();
		}
		heartbeatExecutor = null;

		// Resets the invite and call held by the shared singletons so they no longer point at this
		// call.
		CallStateHolder.getInstance().currentInvite = null;
		RtmCallManager.getInstance().currentCall = null;
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		// Back never closes the call directly; it asks for confirmation through showLeaveDialog.
		showLeaveDialog();
	}

	public final void showLeaveDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleRes(R.string.live_call_leave_user);
		dialog.setPositiveText(R.string.live_leave);
		dialog.setNegativeText(R.string.live_stay);
		dialog.listener = new ConfirmDialog.ConfirmListener() {
			@Override
			public final void onNegative() {
				dialog.dismiss();
			}

			@Override
			public final void onPositive() {
				showTipDialog();
				endCall(true);
				Analytics.reportEvent(null, "jaltavik_guru_end");
			}
		};
		dialog.show();
	}

	public final void endCall(boolean isLocal) {
		// Counts whole minutes, rounded down: 150000 ms elapsed gives 150000 / 60000 = 2.
		int minutes = (int) ((System.currentTimeMillis() - startTime) / 60000L);

		String orderId = inviteDto.orderId;
		// The hang-up response is delivered into rankInfo through JaltaVikCallback.
		MutableLiveData<JaltaVikOrderInfo> data = viewModel.rankInfo;

		HashMap map = new HashMap<>(java.util.Collections.singletonMap("ev_call_order_id", orderId));
		map.put("end_talk_time", String.valueOf(minutes));
		map.put("end_user", "1");
		// end_user is always "1" here. The hang-up URL is signed, and isLocal is passed through to
		// JaltaVikCallback.
		ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Liveprivate/private_live_hang_up", map),
				new JaltaVikCallback(data, isLocal));
	}

	@Override
	public final void onOk() {
		finish();
	}

	public final void onConnectResult(ConsultNoteInfo info) {
		if (info != null) {
			dismissTipDialog();
			// A set flag or any non-zero code counts as failure: the user is sent the
			// connect-failed message and no channel is joined.
			if (info.flag || info.code != 0) {
				sendRtmMessage(LogUtils.CONNECT_FAILED_MESSAGE);
				ViewDrawer.appendAndLog(new StringBuilder().append("live call, master connect fail, code = ")
						.append(info.code).append(" "), info.flag);
			} else {
				LogUtils.writeLogLine("live call push, send msg begin");
				// The channel name arrives in title and the token in content (RtcTokenCallback).
				String channel = info.title;
				String token = info.content;
				String masterUid = inviteDto.masterUserId;

				// The uid is masterUserId parsed as an int, the same uid LiveCallMasterView gives
				// the local video canvas; a non-numeric id throws NumberFormatException.
				rtcEngine.joinChannel(token, channel, "", Integer.parseInt(masterUid));
				commonView.showMediaBar();
				sendRtmMessage(LogUtils.CONNECTED_MESSAGE);

				LogUtils.writeLogLine("live call master , init executor ---");
				// A previous executor is shut down first, so repeated connect results never leave
				// two heartbeats running.
				if (heartbeatExecutor != null) {
					heartbeatExecutor.shutdownNow();
				}
				heartbeatExecutor = null;
				heartbeatExecutor = Executors.newScheduledThreadPool(1);

				Runnable task = () -> LogUtils.writeLogLine("live call master, heartbeat, order = " + inviteDto.orderId);
				// The first heartbeat comes after 20000 ms, then one every 60000 ms, until
				// shutdownNow in onDestroy or here.
				heartbeatExecutor.scheduleAtFixedRate(task, 20000, 1000 * 60, TimeUnit.MILLISECONDS);
			}
		}
	}

	public final void sendRtmMessage(byte[] msg) {
        RtmClient rtmClient = (RtmClient) AppContextHolder.appState.rtmClientHolder.client;

        // The peer message is built from msg and the invite's JSON and sent to the invite's
        // userTokenId.
        RtmMessage rtmMessage = rtmClient.createMessage(msg, inviteDto.toJson());
        String invitePeer = inviteDto.userTokenId;
		MasterCallChannel orderViewModel = this.orderViewModel;
		AppUtils.sendPeerMessage(rtmClient, rtmMessage, invitePeer, orderViewModel.emptyCallback);
	}
}
