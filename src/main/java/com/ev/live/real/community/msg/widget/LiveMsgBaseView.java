/*
 * Base message panel that holds a live room's RTM client, channel and channel info, plus two
 * LiveData streams for master and user data. bindRtm stores the connection objects and then
 * attaches one observer to each stream with the given lifecycle owner. Subclasses override
 * getMsgCallback and onMsgReceived, which here return null and do nothing.
 */
package com.ev.live.real.community.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.live.click.LiveMessageAdapter;

import app.live.masterblock.DispatchObserver;

import api.model.BaseDto;

import app.live.observer.LiveEventObserver;

import app.model3.ChatMessage;
import app.model3.LiveChannelInfo;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

public class LiveMsgBaseView extends FrameLayout implements LiveMessageAdapter.LiveMessageHost {

    public Context context;
    public LiveChannelInfo channelInfo;
    public RtmClient rtmClient;
    public RtmChannel rtmChannel;

    public LifecycleOwner lifecycleOwner;
    public MutableLiveData<BaseDto> masterData = new MutableLiveData<>();
    public MutableLiveData<BaseDto> userData = new MutableLiveData<>();

    public ChatMessage pendingMsg;

    public LiveMsgBaseView(Context context) {
        this(context, null);
    }

    public LiveMsgBaseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LiveMsgBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The default returns null; LiveMsgMasterView overrides it to return its room state's send
     * callback.
     */
    public ResultCallback getMsgCallback() {
        return null;
    }


    public void onMsgReceived(ChatMessage msg) {

    }


    /**
     * Each call attaches another pair of observers to the same two LiveData objects.
     */
    public final void bindRtm(LifecycleOwner lifecycleOwner, RtmClient rtmClient, RtmChannel rtmChannel, LiveChannelInfo channelInfo) {
        this.lifecycleOwner = lifecycleOwner;
        this.rtmClient = rtmClient;
        this.rtmChannel = rtmChannel;
        this.channelInfo = channelInfo;

        // LiveData observers are bound to the owner's lifecycle: they receive values only while it
        // is active and are removed when it is destroyed.
        masterData.observe(lifecycleOwner, new LiveEventObserver(this, 4));

        userData.observe(this.lifecycleOwner, new DispatchObserver(this, 6));
    }

}
