/*
 * Shows a banner with the peer's avatar while a chat waits for the other side to connect. Its
 * three texts are chosen by a numeric state. setViewState applies states 1 and 2 with fixed texts
 * and hides the banner on 5. Any other value shows the banner and keeps the current texts.
 * setWaitingDynamicTime shows the elapsed wait and records state 3. A tap dismisses the banner
 * only in state 2.
 */
package com.ev.live.chat.widget;

import app.util2.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import audio.LogHelper;

import app.live.util.LogUtils;

public class ChatWaitBannerView  extends FrameLayout implements View.OnClickListener {

    public Context context;

    public ImageView masterHeadView;
    public TextView waitTipsView;
    public TextView timeWithinView;
    public TextView waitingStatusView;

    public int viewState;

    public ChatWaitBannerView(Context context) {
        this(context,null);
    }
    public ChatWaitBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatWaitBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context = context;

        // Passing this as the root attaches the inflated layout directly to the banner, and the
        // returned view is the banner itself.
        View View = LayoutInflater.from(context).inflate(R.layout.wait_message_bottom,this);
        masterHeadView = View.findViewById(R.id.message_master_head);
        waitTipsView = View.findViewById(R.id.wait_tips_tv);
        timeWithinView = View.findViewById(R.id.message_time_within);
        waitingStatusView = View.findViewById(R.id.waiting_status);
        // The whole banner is the click target, handled by onClick below.
        setOnClickListener(this);

    }

    public void setPeerUserId(String peerUserId){
        ImageLoader.loadImage(context, LogUtils.getAvatarUrl(peerUserId), masterHeadView);
    }
    /**
     * The new state is stored after the texts are applied, so onClick always sees the last state
     * set.
     */
    public void setViewState(int viewState){
        LogHelper.logWithValue("live opt, wait banner setViewState ", viewState);
        if (viewState==5){
            setVisibility(false);
        }else{
            if (viewState==2){
                waitingStatusView.setText(R.string.ok);
                waitTipsView.setText(R.string.tips_astrologer_busy);
                timeWithinView.setText(R.string.tips_fail_connect);
            }else if(viewState==1){
                waitingStatusView.setText(R.string.start);
                waitTipsView.setText(R.string.tips_ast_online);
                timeWithinView.setText(R.string.tips_ast_wait);
            }
            setVisibility(true);
        }
        this.viewState=viewState;

    }

    public void setWaitingDynamicTime(long lastWaitingStartTime){
        waitingStatusView.setText(R.string.connect);
        waitTipsView.setText(R.string.tips_ast_reply);

        // The value from SessionHelper.formatDuration is inserted into the R.string.within
        // template for the time line.
        String waitWithin = context.getString(R.string.within, SessionHelper.formatDuration(lastWaitingStartTime));
        timeWithinView.setText(waitWithin);

        setVisibility(true);

        // State 3 is set directly without going through setViewState, so it is not logged and taps
        // in this state do nothing.
        viewState=3;
    }


    @Override
    public final void onClick(View v) {
        // Only the state-2 banner can be dismissed by tapping; it goes through setViewState(5),
        // which hides it.
        if (viewState==2) {
            setViewState(5);
        }
    }
    /**
     * Hiding uses INVISIBLE, so the banner keeps its layout space and surrounding views do not
     * shift.
     */
    private void setVisibility(boolean shouldShow){
        setVisibility(shouldShow? VISIBLE:INVISIBLE);
    }
}
