/*
 * Shows a small floating video window for a link session, holding either another user's video
 * canvas or the local camera preview, with controls to mute or switch the camera and to toggle
 * full screen. The view starts hidden; setUserVideoLayout shows it with a remote canvas, and
 * setUserVideoHint clears the frame and hides it again. Tapping the start hint opens a
 * ConfirmDialog whose LinkUserActionListener is given this view and can call the static
 * openLocalVideo, which routes through setLocalVideo to show the local preview. setRtcEngine and
 * setActivity must be called before the camera controls or the start hint are used, because
 * setLocalVideo and the dialog use those fields directly. applyViewState picks which controls are
 * visible, and updateLayout resizes the window from the fullScreen flag.
 */
package com.ev.live.real.feed.widget;

import app.util2.ScreenUtils;
import app.util2.AppUtils;

import app.ui.ConfirmDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.Analytics;

import com.ev.live.R;

import appcontext.AppContextHolder;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import app.viewmodel2.LiveViewModel;

import app.rtc2.RtcHelper;

import live.ui.LinkUserActionListener;

public class LinkUserVideoView extends RelativeLayout implements View.OnClickListener {
    public ImageView muteView;
    public ImageView switchView;
    public FrameLayout videoFrame;
    public RtcEngine rtcEngine;
    public VideoCanvas localCanvas;
    public Activity activity;
    public View linkLayout;
    public ImageView bgView;
    public ImageView fullScreenView;
    public TextView startView;
    /**
     * Read by updateLayout to choose between the anchor-sized layout and the small corner window;
     * flipped by the full-screen button.
     */
    public boolean fullScreen = false;
    /**
     * In full-screen mode its measured width and height become the window size, so it must already
     * have been laid out, or the window collapses to 0x0.
     */
    public View anchorView;
    public ConfirmDialog confirmDialog;
    public LiveViewModel realVm;
    /**
     * Built lazily by getBaseBundle and reused for every analytics event.
     */
    public Bundle baseBundle;

    public LinkUserVideoView(Context context) {
        this(context, null);
    }

    public LinkUserVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkUserVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_link_user_video_view, this);
        linkLayout = findViewById(R.id.link_user_layout);
        videoFrame = findViewById(R.id.live_video_user_frame);
        muteView = findViewById(R.id.live_video_mute_small);
        switchView = findViewById(R.id.live_camera_switch_btn);
        bgView = findViewById(R.id.live_video_bg);
        fullScreenView = findViewById(R.id.live_video_user_full_iv);
        startView = findViewById(R.id.live_video_user_start_iv);
        linkLayout.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        muteView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        startView.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        // Stays hidden until a canvas is attached through setUserVideoLayout.
        setVisibility(View.GONE);
    }

    // Accessors for the start-video dialog listener.
    public static Bundle baseBundleOf(LinkUserVideoView view) {
        // Routes through the private getter, so the bundle is built on first use and the same
        // instance is returned on later calls.
        return view.getBaseBundle();
    }

    public static void openLocalVideo(LinkUserVideoView view) {
        // Enables local video and puts the local preview into the frame, which switches the
        // controls to state 2.
        view.setLocalVideo(true);
    }

    public void setRtcEngine(RtcEngine engine) {
        this.rtcEngine = engine;
    }

    public void setRealVm(LiveViewModel realVm) {
        this.realVm = realVm;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The frame is rebuilt only when it is empty or its first child is not this canvas's view.
     * Calling it again with the same canvas therefore keeps the current full-screen choice.
     */
    public void setUserVideoLayout(VideoCanvas videoCanvas, View anchor) {
        anchorView = anchor;
        setVisibility(View.VISIBLE);
        if (videoFrame != null) {
            if (videoFrame.getChildCount() <= 0 || (videoFrame.getChildAt(0) != videoCanvas.view)) {
                videoFrame.removeAllViews();
                // Detaches the canvas view from any earlier parent first, because Android refuses
                // to add a view that already has a parent.
                RtcHelper.removeCanvasFromParent(videoCanvas);
                videoFrame.addView(videoCanvas.view);
                // State 3 shows the video and the full-screen button but hides the mute and switch
                // buttons; the window also returns to the small layout.
                applyViewState(3);
                fullScreen = false;
                updateLayout();
            }
        }
    }

    public void setUserVideoHint() {
        if (videoFrame != null) {
            videoFrame.removeAllViews();
        }
        // Hides the whole view; setUserVideoLayout makes it visible again.
        setVisibility(View.GONE);
    }

    private void setLocalVideo(boolean open) {
        // rtcEngine must be non-null here, because there is no null check on this path.
        rtcEngine.enableLocalVideo(open);
        // Creates the renderer and binds it as the local canvas (uid 0) only once; later calls
        // reuse the same canvas and only toggle the engine and reparent the view.
        if (localCanvas == null) {
            SurfaceView surfaceView = RtcEngine.CreateRendererView(AppContextHolder.context);
            // Draws this surface above other SurfaceViews in the window, so the small preview is
            // not hidden behind a larger video surface.
            surfaceView.setZOrderMediaOverlay(true);
            localCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
            rtcEngine.setupLocalVideo(localCanvas);
        }

        if (open) {
            // Detaches the preview from wherever it was before it is added to the frame.
            RtcHelper.removeCanvasFromParent(localCanvas);
            videoFrame.removeAllViews();
            View view = localCanvas.view;
            if (videoFrame != null) {
                videoFrame.addView(view);
            }
            applyViewState(2);
        } else {
            // When closing, the preview view is only detached; the visibility state of the
            // controls is left unchanged.
            RtcHelper.removeCanvasFromParent(localCanvas);
        }
    }

    // 1: start hint, 2: own video playing, 3: another user's video
    public final void applyViewState(int state) {
        if (state == 1) {
            startView.setVisibility(VISIBLE);
            videoFrame.setVisibility(GONE);
            bgView.setVisibility(GONE);
            switchView.setVisibility(GONE);
            muteView.setVisibility(GONE);
            fullScreenView.setVisibility(GONE);
        } else if (state == 2) {
            startView.setVisibility(GONE);
            videoFrame.setVisibility(VISIBLE);
            bgView.setVisibility(GONE);
            switchView.setVisibility(VISIBLE);
            muteView.setVisibility(VISIBLE);
            fullScreenView.setVisibility(VISIBLE);
        } else if (state == 3) {
            startView.setVisibility(GONE);
            videoFrame.setVisibility(VISIBLE);
            bgView.setVisibility(GONE);
            switchView.setVisibility(GONE);
            muteView.setVisibility(GONE);
            fullScreenView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds fresh params on every call. In full screen, the window takes the anchor's size and
     * the icons grow to 30dp. Otherwise the window is 100x133dp with 10dp end and bottom margins,
     * and the view is placed above live_left_layout and left-aligned with it.
     */
    public final void updateLayout() {
        if (fullScreenView != null) {
            fullScreenView.setImageResource(fullScreen ? R.drawable.video_half_screen_icon : R.drawable.video_full_screen_icon);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams fullParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (fullScreen && anchorView != null) {
            layoutParams.width = anchorView.getMeasuredWidth();
            layoutParams.height = anchorView.getMeasuredHeight();
            layoutParams.setMarginEnd(0);
            layoutLayoutParams.removeRule(ALIGN_LEFT);
            layoutLayoutParams.removeRule(ALIGN_PARENT_END);
            iconLayoutParams.width = ScreenUtils.dp(30);
            iconLayoutParams.height = ScreenUtils.dp(30);
            iconLayoutParams.setMargins(ScreenUtils.dp(10), 0, 0, ScreenUtils.dp(20));
            fullParam.width = ScreenUtils.dp(30);
            fullParam.height = ScreenUtils.dp(30);
            fullParam.setMargins(0, ScreenUtils.dp(35), ScreenUtils.dp(15), 0);
        }else{
            layoutParams.width = ScreenUtils.dp(100);
            layoutParams.height = ScreenUtils.dp(133);
            layoutParams.setMargins(0, 0, ScreenUtils.dp(10), ScreenUtils.dp(10));
            // These rules only take effect when the parent is a RelativeLayout that contains
            // live_left_layout.
            layoutLayoutParams.addRule(ALIGN_LEFT, R.id.live_left_layout);
            layoutLayoutParams.addRule(ABOVE, R.id.live_left_layout);
            iconLayoutParams.width = ScreenUtils.dp(20);
            iconLayoutParams.height = ScreenUtils.dp(20);
            iconLayoutParams.setMargins(0, 0, ScreenUtils.dp(5), 0);
            fullParam.width = ScreenUtils.dp(25);
            fullParam.height = ScreenUtils.dp(25);
            fullParam.setMargins(0, ScreenUtils.dp(3), ScreenUtils.dp(3), 0);
        }
        // The full-screen button is pinned to the end edge in both modes; only its size and
        // margins change.
        fullParam.addRule(ALIGN_PARENT_END);
        setLayoutParams(layoutLayoutParams);
        linkLayout.setLayoutParams(layoutParams);
        muteView.setLayoutParams(iconLayoutParams);
        // The mute and switch buttons share one params instance, so they always have the same size
        // and margins.
        switchView.setLayoutParams(iconLayoutParams);
        fullScreenView.setLayoutParams(fullParam);
    }

    private Bundle getBaseBundle() {
        // The bundle is cached on the first call. If realVm or its helper is still null at that
        // point, the cached bundle never gets master_id.
        if (baseBundle == null) {
            baseBundle = new Bundle();
            if (realVm != null) {
                if (realVm.helper != null) {
                    baseBundle.putString("master_id", realVm.helper.masterId);
                }
            }
        }
        return baseBundle;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_camera_switch_btn:
                Analytics.logEvent(getBaseBundle(), "live_mc_u_roll_camera_click");
                if (rtcEngine != null) {
                    rtcEngine.switchCamera();
                }
                break;
            case R.id.live_video_mute_small:
                if (rtcEngine != null) {
                    // Selected means local video is off, and the old selection is passed as the
                    // new on/off value. On the first tap, isSelected is false, so the button
                    // becomes selected and video is disabled; the next tap re-enables video and
                    // reattaches the preview.
                    boolean open = muteView.isSelected();
                    muteView.setSelected(!open);
                    setLocalVideo(open);
                }
                break;
            case R.id.live_video_user_full_iv:
                Analytics.logEvent(getBaseBundle(), "live_mc_u_enlarge_camera_click");
                fullScreen = !fullScreen;
                updateLayout();
                break;
            case R.id.live_video_user_start_iv:
                // The dialog is created once and reused; its listener gets this view so it can
                // call openLocalVideo.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitleRes(R.string.live_hint_user_open_video);
                    confirmDialog.setNegativeText(R.string.yes);
                    confirmDialog.setPositiveText(R.string.confirm_call_canncel);
                    confirmDialog.listener = new LinkUserActionListener(this);
                }
                // Shows the dialog only while the activity is alive and the dialog is not already
                // on screen, so repeated taps do not stack dialogs.
                if (AppUtils.isActivityAlive(activity) && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
                break;
        }
    }
}
