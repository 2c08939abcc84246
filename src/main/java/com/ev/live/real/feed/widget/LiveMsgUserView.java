/*
 * Shows the live room chat list, appending messages to a LiveMessageAdapter and auto-scrolling to
 * the newest item unless the user is touching the list. Messages come in through onMsgReceived
 * (from the base class's channel binding) or refreshMessage. While the user is touching, a refresh
 * tip appears, and tapping it scrolls down again. setRtmInfo must run before any traffic: it
 * stores the view models that getMsgCallback and the click handler read, then calls bindRtm.
 * dispatchTouchEvent sets the userTouching flag and, unless isLinkMe is set, stops the parent from
 * stealing vertical drags.
 */
package com.ev.live.real.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.real.community.msg.widget.LiveMsgBaseView;

import app.livechat.rtm.LiveRtmViewModel;

import app.live.click.LiveMessageAdapter;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

import app.model3.ChatMessage;

import app.viewmodel2.LiveViewModel;

import app.live.util.LogUtils;

import app.util5.RecyclerAnimatorUtils;

import live.ui.LiveMsgScrollListener;

public class LiveMsgUserView extends LiveMsgBaseView implements View.OnClickListener{

    public RecyclerView recyclerView;
    public LiveMessageAdapter adapter;
    public View refreshTipsView;
    /**
     * Set on every touch down and cleared only when a read or refresh message arrives or the tip
     * is tapped, so auto-scroll stays off after the finger lifts.
     */
    public boolean userTouching;
    /**
     * When true, the parent is allowed to intercept touches on this list.
     */
    public boolean isLinkMe;
    public LiveRtmViewModel rtmViewModel;
    public LiveViewModel liveViewModel;

    public LiveMsgUserView(Context context) {
        this(context, null);
    }

    public LiveMsgUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMsgUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.real_message_view, this, true);
        refreshTipsView = findViewById(R.id.live_msg_refresh_tips);
        refreshTipsView.setOnClickListener(this);
        recyclerView = findViewById(R.id.live_msg_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveMessageAdapter(context);
        recyclerView.setAdapter(adapter);
        // The adapter keeps a reference back to this view.
        adapter.host = this;
        RecyclerAnimatorUtils.disableItemAnimations(recyclerView);
        // The scroll listener is given this view.
        recyclerView.addOnScrollListener(new LiveMsgScrollListener(this));
    }

    @Override
    public final void onMsgReceived(ChatMessage msg) {
        LiveMessageAdapter adapter = this.adapter;
        LogUtils.writeLogLine("live call rtm adapter msg");
        // This path only appends the message; it does not scroll or change the refresh tip.
        adapter.addMessage(msg, true);
    }

    public final void refreshMessage(ChatMessage msg, boolean fromPeer, boolean refresh) {
        // A read or forced refresh clears the tip and the touching flag, so the append below
        // scrolls to the bottom.
        if (msg.isRead || refresh) {
            refreshTipsView.setVisibility(INVISIBLE);
            userTouching = false;
        }
        // Stamps rank and priority from the room helper and sets isTop from the session match, but
        // only once the view model and helper are attached.
        if (liveViewModel != null && liveViewModel.helper != null) {
            msg.rank = liveViewModel.helper.rank;
            msg.priority = liveViewModel.helper.priority;
            msg.isTop = msg.matchesLiveSession(liveViewModel);
        }
        adapter.addMessage(msg, fromPeer);
        // The tip is shown when scrolling is not possible or the user is touching. Otherwise the
        // list scrolls to the last index; with 5 items that is position 4.
        if (recyclerView == null || adapter.getItemCount() <= 0 || userTouching) {
            refreshTipsView.setVisibility(VISIBLE);
        } else {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            refreshTipsView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public ResultCallback getMsgCallback() {
        // rtmViewModel is dereferenced directly, so setRtmInfo must have been called first.
        return rtmViewModel.sendMsgCallback;
    }

    @Override
    public final void onClick(View v) {
        // Tip taps do nothing until the channel join has succeeded.
        if (rtmViewModel != null && rtmViewModel.joinSuccess.getValue()) {
            switch (v.getId()) {
                case R.id.live_msg_refresh_tips:
                    refreshTipsView.setVisibility(INVISIBLE);
                    // With an empty list the tip is only hidden, and userTouching stays as it was.
                    if (recyclerView == null || adapter.getItemCount() <= 0) {
                    } else {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        userTouching = false;
                    }
                    break;
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.writeLogLine("live msg list dispatchTouchEvent event --------");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                userTouching = true;
                if (!isLinkMe) {
                    // Stops the parent from intercepting the gesture until up or cancel releases
                    // it, so drags scroll the list instead of the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isLinkMe) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The event is always passed on, so children still receive it.
        return super.dispatchTouchEvent(ev);
    }

    public void setMsgBtnCallback(LiveMessageAdapter.MessageItemListener listener) {
        if (adapter != null) {
            adapter.itemListener = listener;
        }
    }

    public void setRtmInfo(LifecycleOwner owner, RtmClient client, RtmChannel channel, LiveRtmViewModel model, LiveViewModel realVm) {
        this.rtmViewModel = model;
        this.liveViewModel = realVm;
        // realVm must be non-null, because its helper is passed straight to bindRtm.
        bindRtm(owner, client, channel, realVm.helper);
    }

    public void setIsLinkMe(boolean isMe) {
        this.isLinkMe = isMe;
    }
}
