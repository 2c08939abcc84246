/*
 * Owns the visitor's RTM signalling client for a live call. It creates the client on construction,
 * logs in with the visitor's RTM token, and subscribes to login, join, call-message,
 * sensitive-message and member-left events from the shared view model. The activity must set
 * visitorInfo before a login can happen. onDestroy logs out, releases the client, stops the state
 * timer and removes the one observer that is not bound to a lifecycle, and onOk closes the
 * activity.
 */
package com.ev.live.real.call.visitor.rtm;

import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;
import app.master.home2.ResultObserver;
import app.observer.ObserverDispatch;
import app.observer.ObserverDispatcher;
import app.jaltavik.JaltaVikCall;
import app.live.util.LogUtils;
import app.ui.OkDialog;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.ev.live.R;
import com.ev.live.real.call.visitor.ui.LiveCallVisitorActivity;
import com.ev.live.real.call.widget.LiveCallCommonView;

import appcontext.AppContextHolder;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

import live.call.LiveViewModel;
import live.rtm.LiveCallViewModel;

public class LiveCallRtmHelper implements DefaultLifecycleObserver, OkDialog.OkListener {

    public RtmClient client;
    public RtmChannel channel;
    public LiveCallVisitorActivity activity;
    public OkDialog rtmHelper;
    public JaltaVikCall visitorInfo;
    public LiveCallCommonView commonView;
    public LiveCallViewModel viewModel;
    private ObserverDispatcher callMessageObserver;

    public LiveCallRtmHelper(LiveCallVisitorActivity activity, View rootView) {
        this.activity = activity;
        commonView = rootView.findViewById(R.id.live_call_common_view);
        viewModel = new ViewModelProvider(this.activity).get(LiveCallViewModel.class);
        LiveViewModel mEventViewModel = new ViewModelProvider(this.activity).get(LiveViewModel.class);
        // If creation throws, the error is only logged and client stays null, which is why
        // tryLogin and onDestroy check it before use.
        try {
            Context context = AppContextHolder.context;
            client = RtmClient.createInstance(context,
                    context.getString(R.string.agora_app_id_real), viewModel.clientListener);
        } catch (Exception e) {
            LogUtils.writeLogLine("live call visitor, create rtm client failed: " + e);
        }
    }

    /**
     * A login needs both a created client and visitorInfo, which the activity assigns from its
     * intent. If either is missing when the task runs, nothing happens.
     */
    public final void tryLogin() {
        if (!AppUtils.isActivityAlive(activity)) {
            return;
        }
        // Does nothing once the activity is no longer alive. The login is posted with the
        // visitor's RTM token; its result rejoins the channel.
        BackgroundExecutor.getExecutor().execute(() -> {
            if (client != null && visitorInfo != null) {
                client.login(visitorInfo.rtmToken, visitorInfo.rtmTokenUid, viewModel.loginCallback);
            }
        });
    }


    @Override
    public final void onCreate(LifecycleOwner owner) {
        viewModel.loginSuccess.observe(activity, new Dispatcher(this, 5));
        viewModel.joinSuccess.observe(activity, new DispatchObserver(this, 8));
        callMessageObserver = new ObserverDispatcher(this, 8);
        // callMessage is observed without a lifecycle owner, so it keeps receiving values even
        // while the activity is stopped. The observer is kept in a field so onDestroy can remove
        // it; otherwise it would outlive the activity.
        viewModel.callMessage.observeForever(callMessageObserver);
        viewModel.sensitiveMessage.observe(activity, new ObserverDispatch(this, 7));
        viewModel.memberLeft.observe(activity, new ResultObserver(this, 6));
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Logout is requested before release, and the field is nulled so a tryLogin task that runs
        // later finds no client.
        if (client != null) {
            client.logout(null);
            client.release();
            client = null;
        }
        if (commonView != null) {
            commonView.stopStateTimer();
        }
        if (viewModel != null) {
            // Clearing loginSuccess means an observer attached later to this view model receives
            // null instead of the old result.
            viewModel.loginSuccess.setValue(null);
            if (callMessageObserver != null) {
                viewModel.callMessage.removeObserver(callMessageObserver);
                callMessageObserver = null;
            }
        }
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
    public final void onOk() {
        activity.finish();
    }
}
