/*
 * Shows the linked user's remote video in a small floating window with a button that switches
 * between a 100x133 dp box and a box sized to an anchor view. The owner passes a VideoCanvas and
 * the anchor to setVideoLayout, which moves the canvas view into the container and resets to the
 * small size. refreshLayout recomputes the params for the root, the video box and the toggle
 * button from isFullScreen and the anchor. The view starts hidden and setVideoHint hides it again;
 * setRealVm only supplies the view model read for the analytics user id.
 */
package com.ev.live.real.master.widget;

import app.util2.ScreenUtils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import analytics.Analytics;

import com.ev.live.R;

import io.agora.rtc.video.VideoCanvas;

import app.viewmodel2.LiveViewModel;

import app.model3.MicUser;

import app.rtc2.RtcHelper;

/**
 * 连麦小窗
 * */
public class MasterLinkUserVideoView extends  RelativeLayout
        implements View.OnClickListener {

    public RelativeLayout linkUserLayout;
    public FrameLayout videoContainer;
    public ImageView screenToggleButton;

    public View anchorView;
    /**
     * Takes effect only together with anchorView: with no anchor the small layout is used even
     * when this is true.
     */
    public boolean isFullScreen = false;
    public LiveViewModel liveViewModel;

    public MasterLinkUserVideoView(Context context) {
        this(context, null);
    }

    public MasterLinkUserVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterLinkUserVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as parent, so the lookups below find the children on this view.
        LayoutInflater.from(context).inflate(R.layout.master_link_user_video_view, this);

        linkUserLayout = findViewById(R.id.link_user_layout);
        videoContainer = findViewById(R.id.link_user_video_view);

        screenToggleButton = findViewById(R.id.link_user_iv);
        screenToggleButton.setOnClickListener(this);
        // The container gets this listener too, but onClick only acts on the toggle button's id.
        videoContainer.setOnClickListener(this);

        // Starts hidden until setVideoLayout supplies a video; isFullScreen is still false, so
        // refreshLayout applies the small layout.
        setVisibility(GONE);
        refreshLayout();
    }

    public void setRealVm(LiveViewModel vm) {
        liveViewModel = vm;
    }

    public void setVideoHint() {
        setVisibility(GONE);
    }

    public void setVideoLayout(VideoCanvas videoCanvas, View viewOnScreen) {
        // The anchor is stored even when the canvas is unchanged, so a later toggle sizes to the
        // newest anchor.
        anchorView = viewOnScreen;
        setVisibility(VISIBLE);
        if (videoContainer != null) {
            // Re-parents only when the container is empty or holds a different view, so repeated
            // calls with the same canvas keep the current size.
            boolean result = videoContainer.getChildCount() <= 0
                    || videoContainer.getChildAt(0) != videoCanvas.view;
            if (result) {
                videoContainer.removeAllViews();
                // The canvas view is detached from any old parent first, because addView throws if
                // the child still has a parent.
                RtcHelper.removeCanvasFromParent(videoCanvas);
                videoContainer.addView(videoCanvas.view);
                // A newly attached video always starts in the small window.
                isFullScreen = false;
                refreshLayout();
            }
        }
    }

    public final void refreshLayout() {
        if (screenToggleButton != null) {
            screenToggleButton.setImageResource(
                    !isFullScreen ?
                            R.drawable.video_full_screen_icon : R.drawable.video_half_screen_icon);
        }

        // Fresh params are built on every call, so rules and margins from the previous mode are
        // not carried over.
        LayoutParams rootLp = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutLp =  new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams imgLp =  new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 全屏
        if (isFullScreen && anchorView != null) {
            // Copies the anchor's measured size, which is 0 until the anchor has been through a
            // measure pass.
            layoutLp.width = anchorView.getMeasuredWidth();
            layoutLp.height = anchorView.getMeasuredHeight();
            layoutLp.setMarginEnd(0);

            rootLp.removeRule(RelativeLayout.ALIGN_LEFT);
            rootLp.removeRule(RelativeLayout.ALIGN_PARENT_END);

            imgLp.width = ScreenUtils.dpToPx(30);
            imgLp.height =  ScreenUtils.dpToPx(30);
            imgLp.setMargins(0,ScreenUtils.dpToPx(35),ScreenUtils.dpToPx(15),0);

        } else {
            // Small mode: 100 by 133 dp with 10 dp end and bottom margins, aligned to the left of
            // live_left_layout and placed above it.
            layoutLp.width = ScreenUtils.dpToPx(100);
            layoutLp.height = ScreenUtils.dpToPx(133);
            layoutLp.setMargins(0,0, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(10));

            rootLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.live_left_layout);
            rootLp.addRule(RelativeLayout.ABOVE, R.id.live_left_layout);

            imgLp.width = ScreenUtils.dpToPx(25);
            imgLp.height =  ScreenUtils.dpToPx(25);
            imgLp.setMargins(0, ScreenUtils.dpToPx(3),ScreenUtils.dpToPx(3),0);
        }

        // 重新放置button的位置
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Only the icon update above is null-checked; linkUserLayout and screenToggleButton must
        // be non-null here, and the button is pinned to the parent's end in both modes.
        setLayoutParams(rootLp);
        linkUserLayout.setLayoutParams(layoutLp);
        screenToggleButton.setLayoutParams(imgLp);
    }

    @Override
    public final void onClick(View v) {
        int i = v.getId();
        if(i == R.id.link_user_iv){
            Bundle bundle = new Bundle();
            // The user id is added only when a linked user exists, so the event can be sent with
            // an empty bundle.
            if(liveViewModel != null && liveViewModel.micUser != null) {
                MicUser micUser = liveViewModel.micUser.getValue();
                if(micUser != null) {
                    bundle.putString("user_id", micUser.userId);
                }
            }
            Analytics.trackEvent(bundle,"live_mc_m_enlarge_camera_click");
            // Flips the mode and rebuilds the layout; from small, the box takes the anchor's
            // measured size and the icon changes to the half-screen image.
            isFullScreen = !isFullScreen;
            refreshLayout();
        }
    }
}
