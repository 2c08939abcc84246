/*
 * Manages the master side of live calls through one shared instance that holds an RTM client and a
 * view model scoped to the application state. The constructor creates the client, stores it in the
 * shared holder and subscribes permanently to the view model's LiveData. Events from the RTM
 * listener, the login callback and the call loader then drive what happens next. startRtmClient
 * either logs in with a call record that is already loaded or requests one first, and
 * loginIfNeeded limits this to a single login.
 */
package app.live.rtm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import api.model.MasterProfile;

import app.call.push.CallStateHolder;

import app.consult.model.ConsultDetailInfo;
import app.consult.model.ConsultOrder;

import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;

import app.live.callback.JaltaVikChatLoader;
import app.live.fragments.LiveDataDispatcher;
import app.live.mastercall.MasterCallChannel;
import app.live.util.LogUtils;

import app.observer.ObserverDispatcher;

import app.ui.OkDialog;

import app.util.CommonUtils;

import app.util2.ToastUtil;

import app.util4.AppUtils;

import com.ev.live.R;
import com.ev.live.real.call.master.ui.LiveCallComeActivity;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;

import appcontext.AppContextHolder;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;

/**
 * 管理主播端呼叫
 */
public final class RtmCallManager {
    public ConsultOrder currentCall;

    public String channelName;
    public String peerId;
    public Context context;
    public boolean loggedIn;

    public static RtmCallManager instance;
    public RtmCallViewModel viewModel;

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each with its own
     * client and observers.
     */
    public synchronized static RtmCallManager getInstance() {
        if (instance == null) {
            instance = new RtmCallManager();
        }
        return instance;
    }

    public RtmCallManager() {
        viewModel = new ViewModelProvider(AppContextHolder.appState)
                .get(RtmCallViewModel.class);

        RtmClient rtmClient = null;

        // If creation throws, the exception is logged and the holder gets null.
        try {
            rtmClient = RtmClient.createInstance(AppContextHolder.context,
                    AppContextHolder.context.getString(R.string.agora_app_id_real),
                    viewModel.rtmListener);
        } catch (Exception e) {
            LogUtils.writeLogLine("live call, rtm client create failed " + e);
        }
        // If creation failed this stores null, and then loginIfNeeded and sendToAllPeers do
        // nothing.
        AppContextHolder.appState.rtmClientHolder.client = rtmClient;
        currentCall = CallStateHolder.getInstance().currentInvite;
        // These observers are added with observeForever and never removed here, so they stay
        // active regardless of any lifecycle.
        viewModel.callLiveData.observeForever(new LiveDataDispatcher(this, 6));
        viewModel.callStatusLiveData.observeForever(info -> { if (info != null && !info.flag) loginIfNeeded(info); });
        viewModel.loginLiveData.observeForever(new Dispatcher(this, 3));
        viewModel.messageLiveData.observeForever(new DispatchObserver(this, 5));
        viewModel.tokenExpiredLiveData.observeForever(new ObserverDispatcher(this, 5));
    }

    /**
     * Logs in at most once per instance. loggedIn is set before the asynchronous login reports
     * back and is never cleared here, and a TRUE in loginLiveData also blocks the call. remark is
     * passed as the token and extra as the user id, following RtmClient.login(token, userId,
     * callback).
     */
    public final void loginIfNeeded(ConsultDetailInfo result) {
        LogUtils.writeLogLine("live call push master, check login, " + loggedIn + " " + viewModel.loginLiveData.getValue());

        if (!loggedIn && AppContextHolder.appState.rtmClientHolder.client != null
                && (viewModel.loginLiveData.getValue() == null || !viewModel.loginLiveData.getValue().booleanValue())) {
            loggedIn = true;
            ((RtmClient) AppContextHolder.appState.rtmClientHolder.client).login(result.remark, result.extra, viewModel.loginCallback);
        }
    }

    /**
     * Acts on whichever activity is on top, and userId is only logged. If the top activity is
     * neither call screen, nothing changes and currentCall is kept.
     */
    public final void finishByUser(String userId) {
        Activity top = AppContextHolder.appState.currentActivity;
        LogUtils.writeLogLine("live call, finish by user , userid = " + userId + " activity = " + top);
        if (top instanceof LiveCallComeActivity) {
            currentCall = null;
            top.finish();
            ToastUtil.showToast(R.string.live_call_end_by_user);
        } else if (top instanceof LiveCallMasterActivity) {
            currentCall = null;
            LiveCallMasterActivity activity = (LiveCallMasterActivity) top;
            activity.commonView.stopStateTimer();
            activity.started = true;
            activity.commonView.stopStateTimer();
            Dialog dialog = new OkDialog(activity,
                    R.string.live_call_end_by_user, activity);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Builds one raw message and sends that same object to each member id. Results go to
     * messageCallback, which ignores them. A null or empty list, or a missing client, sends
     * nothing.
     */
    public final void sendToAllPeers() {
        ArrayList list = MasterCallChannel.memberIds;
        if (list != null && list.size() > 0) {
            RtmClient rtmClient = (RtmClient) AppContextHolder.appState.rtmClientHolder.client;
            if (rtmClient == null) {
                return;
            }
            RtmMessage rtmMsg = rtmClient.createMessage(LogUtils.PEER_RAW_MESSAGE, "");

            for (int i = 0; i < list.size(); i++) {
                String peerId = (String) list.get(i);
                AppUtils.sendPeerMessage(rtmClient, rtmMsg, peerId, viewModel.messageCallback);
            }
        }
    }

    /**
     * A null profile aborts. If callLiveData already holds a record with flag false, that record
     * is used to log in. Otherwise the channel name is built from the profile name and userId,
     * peerId is set, and a record is requested into callLiveData.
     */
    public void startRtmClient(String userId, MasterProfile profile) {
        LogUtils.writeLogLine("live pc startRtmClient");
        if (profile == null) {
            return;
        }

        ConsultDetailInfo consultDetailInfo = viewModel.callLiveData.getValue();
        if (consultDetailInfo != null && !consultDetailInfo.flag) {
            loginIfNeeded(consultDetailInfo);
        } else {
            final String whyMasterName = profile.name;
            this.channelName = CommonUtils.buildKeyId(whyMasterName, userId);
            peerId = profile.profileId;
            LogUtils.writeLogLine("live call, master start id = " + userId + " name = " + whyMasterName);
            JaltaVikChatLoader.requestJaltaVikChat(1, viewModel.callLiveData,
                    profile.profileId, channelName);
        }
    }
}
