/*
 * A frame that holds one video stream with small audio-mute and video-mute icons, which the
 * setters show or remove from layout. Outside master mode the video-mute icon is shown from
 * construction.
 */
package com.ev.live.real.call.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

public class LiveCallVideoView extends FrameLayout {
    public FrameLayout gridFrame;
    public ImageView audioMuteIcon;
    public ImageView videoMuteIcon;

    public LiveCallVideoView(Context context) {
        this(context, null);
    }

    public LiveCallVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCallVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_call_video_view, this);
        gridFrame = findViewById(R.id.video_grid_frame);
        audioMuteIcon = findViewById(R.id.live_call_audio_mute_small);
        videoMuteIcon = findViewById(R.id.live_call_video_mute_small);
        // When SessionHelper.isMasterMode() is false, the small video-mute icon shows from the start.
        if(!SessionHelper.isMasterMode()){
            // Outside master mode the stream starts with the video-mute icon showing.
            setVideoMuted(true);
        }
    }

    public void setAudioMuted(boolean isMuted) {
        // Unmuted uses GONE, not INVISIBLE, so the hidden icon takes no layout space;
        // setVideoMuted below works the same way.
        audioMuteIcon.setVisibility(isMuted ? VISIBLE : GONE);
    }

    public void setVideoMuted(boolean isMuted) {
        videoMuteIcon.setVisibility(isMuted ? VISIBLE : GONE);
    }
}
