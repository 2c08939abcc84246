/*
 * Lifecycle observer that owns the RTM client for the user's side of a call and joins it to the
 * shared LiveCallRtmListener view model. The client is created in the constructor with that view
 * model's client listener, so RTM events come back as LiveData values. onCreate attaches the
 * observer objects, and onDestroy logs out, releases the client, and detaches every observer that
 * was added with observeForever. Outgoing chat text goes through sendOrQueueMessage. It holds text
 * in pendingMessages until the joinSuccess observer sets channelJoined, then sends the held lines
 * in order.
 */
package com.ev.live.real.call.user.rtm;

import app.util.CommonUtils;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.master.home2.LiveEventObserver;
import app.master.home2.ResultObserver;
import app.consult.model.ConsultOrder;
import app.dispatch.DispatchObserver;
import app.live.callback2.CallbackDispatcher;
import app.live.util.LogUtils;
import app.model3.JaltaVikInfo;
import app.observer.ObserverDispatch;
import app.observer.ObserverDispatcher;
import live.call.LiveViewModel;

import com.ev.live.R;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.call.widget.LiveCallCommonView;

import appcontext.AppContextHolder;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;

public class LiveCallRtmHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public LiveCallUserActivity activity;
    public View rootView;
    public String masterName;
    public String masterId;
    public String masterToken;

    public RtmClient rtmClient;
    public String channelId;
    public RtmChannel channel;
    public LiveCallCommonView commonView;
    public LiveCallRtmListener viewModel;
    public ConsultOrder orderInfo;
    public LiveViewModel userViewModel;
    public JaltaVikInfo userInfo;
    /**
     * Text passed to sendOrQueueMessage before the channel join succeeds. It is drained in order
     * and then cleared by the joinSuccess observer.
     */
    public ArrayList<String> pendingMessages = new ArrayList<>();
    /**
     * Becomes true only in the joinSuccess observer and is never set back to false here. Once it
     * is true, sendOrQueueMessage stops queueing.
     */
    public boolean channelJoined = false;
    public int joinState = 0;
    public int callState = 0;
    private DispatchObserver loginSuccessObserver;
    private ObserverDispatcher loginErrorObserver;
    private ObserverDispatch peerOnlineObserver;
    private ResultObserver callBeginErrorObserver;
    private LiveEventObserver peerMessageObserver;

    /**
     * The root view must contain live_call_common_view. Both view models are scoped to the
     * activity, so the activity and this helper get the same instances.
     */
    public LiveCallRtmHelper(LiveCallUserActivity activity, View view) {
        this.activity = activity;
        this.rootView = view;
        commonView = rootView.findViewById(R.id.live_call_common_view);
        viewModel = new ViewModelProvider(this.activity).get(LiveCallRtmListener.class);
        userViewModel = new ViewModelProvider(this.activity).get(LiveViewModel.class);

        try {
            Context context = AppContextHolder.context;
            // viewModel.clientListener is passed as the client listener, so peer messages and
            // token expiry land in the same view model this helper observes. On an exception,
            // rtmClient stays null and later calls that use it must check for that.
            rtmClient = RtmClient.createInstance(context, context.getString(R.string.agora_app_id_real), viewModel.clientListener);
        } catch (Exception e) {
            // rtmClient stays null when the client cannot be created
            LogUtils.D("live call, rtm client create failed: " + e);
        }
    }

    /**
     * masterId is replaced by the master's user id in the activity's onInitiateDetails, so a call
     * made before that uses the launch-intent values. The result is used as the peer id when a
     * cancel message is sent to the master.
     */
    public final String getChannelName() {
        LogUtils.D("live call, master id = " + masterId + " master = " + masterName);
        return CommonUtils.buildKeyId(masterName, masterId);
    }

    /**
     * Before the join, the text is only queued. After the join, it is sent only when channel is
     * set; with a null channel it is neither sent nor queued.
     */
    public final void sendOrQueueMessage(String msg) {
        if(channelJoined){
            if(channel != null) {
                // The raw bytes LogUtils.FIXED_1111 mark the message as chat. ChannelListenerImpl
                // compares incoming raw bytes against the same marker, and only matching messages
                // become ChatMessage values.
                RtmMessage message = rtmClient.createMessage(LogUtils.FIXED_1111, msg);
                // CommonCallback is an inner class of the view model, so it is created through the
                // viewModel instance. It only logs the outcome under its action label.
                channel.sendMessage(message, viewModel.new CommonCallback());
            }
        }else{
            pendingMessages.add(msg);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // observeForever is not bound to a lifecycle, so each observer is kept in a field and
        // removed again in onDestroy. The observe(activity) registrations below are dropped
        // automatically when the activity is destroyed.
        loginSuccessObserver = new DispatchObserver(this, 6);
        viewModel.loginSuccess.observeForever(loginSuccessObserver);
        loginErrorObserver = new ObserverDispatcher(this, 6);
        viewModel.loginError.observeForever(loginErrorObserver);

        peerOnlineObserver = new ObserverDispatch(this, 5);
        viewModel.peerOnline.observeForever(peerOnlineObserver);
        // Once the call channel is joined, the lines queued before it go out in order.
        viewModel.joinSuccess.observe(activity, joined -> {
            // The flag is set before the loop. That way each sendOrQueueMessage call sends to the
            // channel instead of adding back to pendingMessages while the list is being iterated,
            // which would throw ConcurrentModificationException.
            channelJoined = true;
            for (String msg : pendingMessages) {
                sendOrQueueMessage(msg);
            }
            // Cleared only after every queued line has been handed to the channel, so nothing is
            // sent twice on a later join event.
            pendingMessages.clear();
        });
        callBeginErrorObserver = new ResultObserver(this, 4);
        viewModel.callBeginError.observeForever(callBeginErrorObserver);

        peerMessageObserver = new LiveEventObserver(this, 4);
        viewModel.peerMessage.observeForever(peerMessageObserver);
        viewModel.chatMessage.observe(activity, new CallbackDispatcher(this, 4));
        viewModel.callHangUp.observe(activity, new live.observer.ResultObserver(this, 5));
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
        // The client is logged out before it is released. Setting the field to null marks it as
        // released for any code that checks it.
        if (rtmClient != null) {
            rtmClient.logout(null);
            rtmClient.release();
            rtmClient = null;
        }
        if(commonView != null){
            commonView.stopStateTimer();
        }

        if (viewModel != null) {
            // Values are reset before the observers are removed. The forever observers still
            // attached receive the null once, and an observer attached later to the same view
            // model sees null instead of a stale login or online result.
            viewModel.loginSuccess.setValue(null);
            viewModel.peerOnline.setValue(null);
            viewModel.loginSuccess.removeObserver(loginSuccessObserver);
            viewModel.loginError.removeObserver(loginErrorObserver);
            viewModel.peerOnline.removeObserver(peerOnlineObserver);
            viewModel.callBeginError.removeObserver(callBeginErrorObserver);
            viewModel.peerMessage.removeObserver(peerMessageObserver);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
    }
}
