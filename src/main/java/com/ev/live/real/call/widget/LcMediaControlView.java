package com.ev.live.real.call.widget;

import app.util2.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

/**
 * Toolbar with audio, video and camera buttons that forwards taps to a MediaControlCallback.
 */
public class LcMediaControlView extends LinearLayout implements View.OnClickListener {
    public ImageView audioImage, videoImage;
    public Context context;
    public boolean audioMuted;
    public boolean videoEnabled = true;
    public MediaControlCallback callback;

    /**
     * Interface for handling media control click events
     */
    public interface MediaControlCallback {
        /**
         * Called when audio mute state changes
         *
         * @param muted true if audio is muted, false if unmuted
         */
        void onAudioMuteChanged(boolean muted);

        /**
         * Called when camera switch is requested
         */
        void onCameraSwitch();

        /**
         * Called when the video toggle is clicked.
         * @param enable the requested new state
         * @return true if the toggle was accepted
         */
        boolean requestVideoMute(boolean enable);
    }

    public LcMediaControlView(Context context) {
        this(context, null);
    }

    public LcMediaControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LcMediaControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.live_call_media_control_view, this);
        // 初始化视图
        findViewById(R.id.live_call_media_audio_layout).setOnClickListener(this);
        findViewById(R.id.live_call_media_video_layout).setOnClickListener(this);
        findViewById(R.id.live_call_media_camera_layout).setOnClickListener(this);

        audioImage = findViewById(R.id.live_call_media_audio_img);
        videoImage = findViewById(R.id.live_call_media_video_img);
        // When SessionHelper.isMasterMode() is true the video image is hidden. Otherwise it starts with the muted
        // drawable to match videoEnabled being true.
        if(SessionHelper.isMasterMode()){
            videoImage.setVisibility(View.GONE);
        }else{
            videoImage.setImageResource(R.drawable.live_call_video_muted);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous one are dropped, so a double tap cannot toggle
        // a state twice.
        if (AppUtils.isFastClick()){
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.live_call_media_audio_layout) {
            // 切换音频状态
            audioMuted = !audioMuted;
            audioImage.setImageResource(audioMuted ? R.drawable.live_call_audio_muted : R.drawable.live_call_audio_unmuted);
            if (callback != null) {
                callback.onAudioMuteChanged(audioMuted);
            }
        } else if (viewId == R.id.live_call_media_video_layout) {
            // 切换视频状态
            if (callback != null) {
                // 只有当回调处理成功时才切换图标
                if (callback.requestVideoMute(!videoEnabled)) {
                    videoEnabled = !videoEnabled;
                    videoImage.setImageResource(videoEnabled ? R.drawable.live_call_video_muted : R.drawable.live_call_video_unmuted);
                }
            }
        } else if (viewId == R.id.live_call_media_camera_layout) {
            // 切换摄像头
            if (callback != null) {
                callback.onCameraSwitch();
            }
        }
    }

    /**
     * Set the callback for media control events
     *
     * @param callback the callback to be notified of media control events
     */
    public void setOnMediaControlCallback(MediaControlCallback callback) {
        // May be null. Clicks then change only local audio state.
        this.callback = callback;
    }
}
