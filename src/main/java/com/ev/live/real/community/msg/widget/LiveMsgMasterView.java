/*
 * Master-mode message list: a vertical RecyclerView fed by LiveMessageAdapter, plus a refresh tip
 * for messages that arrive while the user is looking elsewhere. A touch-down anywhere in the view
 * sets userScrolled. After that, showMsg leaves the list where it is and shows the tip. Tapping
 * the tip, or showing a message that is read or flagged for scrolling, clears the flag and brings
 * back auto-scrolling to the last item. setRtmInfo supplies roomState, which both getMsgCallback
 * and the tip click read.
 */
package com.ev.live.real.community.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.live.click.LiveMessageAdapter;
import app.live.msg.LiveMsgScrollListener;
import app.model3.ChatMessage;
import app.livechat.rtm.LiveRtmViewModel;
import app.util5.RecyclerAnimatorUtils;
import app.live.util.LogUtils;
import app.viewmodel2.LiveViewModel;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

public class LiveMsgMasterView extends LiveMsgBaseView implements View.OnClickListener {

    public RecyclerView recycler;
    public LiveMessageAdapter adapter;
    public View tipsView;
    public LiveRtmViewModel roomState;
    /**
     * Becomes true on the first ACTION_DOWN and stays true until showMsg gets a read or scroll
     * message, or a tip click scrolls to the bottom.
     */
    public boolean userScrolled;

    public LiveMsgMasterView(Context context) {
        this(context, null);
    }

    public LiveMsgMasterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMsgMasterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.real_message_view, this, true);
        tipsView = findViewById(R.id.live_msg_refresh_tips);
        tipsView.setOnClickListener(this);

        recycler = findViewById(R.id.live_msg_recycler_view);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the layout is not
        // reversed, so the newest item is the last position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        linearLayoutManager.setOrientation(1);
        recycler.setLayoutManager(linearLayoutManager);

        adapter = new LiveMessageAdapter(context);
        recycler.setAdapter(adapter);
        adapter.host = this;
        RecyclerAnimatorUtils.disableItemAnimations(recycler);

        recycler.addOnScrollListener(new LiveMsgScrollListener(this));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.writeLogLine("live msg list dispatchTouchEvent event --------");
        // Only ACTION_DOWN sets the flag, and every event is still passed to super unchanged, so
        // scrolling and child clicks work as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            userScrolled = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showMsg(ChatMessage message, boolean isTop, boolean isScroll) {
        // Read messages or explicit scroll requests reset the touch state first, so the message
        // below is scrolled into view even after the user touched the list.
        if (message.isRead || isScroll) {
            tipsView.setVisibility(View.INVISIBLE);
            userScrolled = false;
        }
        // The message's own isTop comes from isRead, while the isTop argument goes to the adapter
        // separately.
        message.isTop = message.isRead;
        adapter.addMessage(message, isTop);
        // once the user has touched the list, show the refresh tips instead of jumping to the newest message
        if (recycler == null || adapter.getItemCount() <= 0 || userScrolled) {
            tipsView.setVisibility(View.VISIBLE);
            return;
        }
        // With 5 items and userScrolled false, this scrolls to position 4, the last item, and
        // hides the tip.
        recycler.smoothScrollToPosition(adapter.getItemCount() - 1);
        tipsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onMsgReceived(ChatMessage msg) {
        LogUtils.writeLogLine("live call rtm adapter msg");
        // Incoming messages are added with isTop true, without touching the scroll position or the
        // tip.
        adapter.addMessage(msg, true);
    }

    @Override
    public ResultCallback getMsgCallback() {
        return roomState.sendMsgCallback;
    }

    @Override
    public final void onClick(View v) {
        // Clicks do nothing until a room state is bound and it reports a successful join.
        if (roomState == null || !roomState.joinSuccess.getValue()) {
            return;
        }
        if (v.getId() == R.id.live_msg_refresh_tips) {
            tipsView.setVisibility(View.INVISIBLE);
            // With an empty list, the tip is hidden but userScrolled stays true.
            if (recycler != null && adapter.getItemCount() > 0) {
                recycler.smoothScrollToPosition(adapter.getItemCount() - 1);
                userScrolled = false;
            }
        }
    }

    public void setRtmInfo(LifecycleOwner owner, RtmClient rtmClient, RtmChannel rtmChannel, LiveRtmViewModel roomState) {
        // The channel info given to the base view is always LiveViewModel.sharedHelper, not one of
        // this method's arguments.
        this.bindRtm(owner, rtmClient, rtmChannel, LiveViewModel.sharedHelper);
        this.roomState = roomState;
    }
}
