/*
 * Renders a voice-message bubble as a row of thin vertical bars shaped like a waveform, plus a
 * duration label, an unread dot and a pulsing animation while playing. setAudioInfo rebuilds
 * everything from its arguments on every call. It takes the bar count from the duration and each
 * bar's height from a fixed pattern. leftAligned is read only while bars are inflated, so
 * setLeftUiColor must run before setAudioInfo for the left-side bar layout to take effect.
 */
package com.ev.live.chat.widget;

import app.util2.ScreenUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.live.R;

public class AudioItemView extends FrameLayout {



    public Context context;

    public View audioRooter;
    public LinearLayout audioContainer;
    public TextView durationText;
    public View redPointView;

    public int barCount;
    public int barMaxHeight;
    public int barWidth;
    public int barMargin;


    /**
     * Each entry is a fraction of barMaxHeight. Bar i uses entry i modulo the 56-entry length, but
     * barCount never exceeds 30, so only the first 30 entries are ever read.
     */
    public static final float[] WAVE_HEIGHTS = new float[]{
             0.35f,   0.5f,   0.56f,    0.45f,   0.77f,   0.61f,   0.5f,   0.53f,
             0.56f,   0.45f,   0.53f,    0.66f,   0.77f,   0.61f,   0.56f,   0.35f,
            0.4f,    0.35f,    0.4f,   0.32f,   0.45f,   0.53f,   0.56f,   0.45f,
            0.53f,   0.66f,   0.77f,    0.5f,   0.4f,    0.35f,    0.27f,   0.56f,
            0.4f,   0.53f,   0.66f,    0.77f,   0.56f,   0.53f,   0.35f,    0.4f,
            0.5f,   0.93f,    0.56f,    0.5f,   0.4f,   0.53f,   0.5f,    0.56f,
            0.45f,   0.4f,    0.27f,   0.56f,   0.35f,   0.56f,    0.66f,   0.95f
    };
    public final int waveSampleCount=WAVE_HEIGHTS.length;

    public boolean leftAligned=false;
    public AudioItemView(Context context) {
        this(context, null);
    }

    public AudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;


        LayoutInflater.from(context).inflate(R.layout.chat_audio_item_view, this, true);

        audioRooter = findViewById(R.id.audio_rooter);
        audioContainer = findViewById(R.id.audio_container);
        durationText = findViewById(R.id.audio_item_duration);
        redPointView = findViewById(R.id.comment_item_red_point);
        TextView testShowIdTv = findViewById(R.id.test_show_id_tv);


        // Bar sizes are converted from dp to pixels once, so bars look the same across screen
        // densities.
        barMaxHeight = ScreenUtils.dpToPx(20);
        barWidth = ScreenUtils.dpToPx(2);
        barMargin = ScreenUtils.dpToPx(1);

    }


    public void setAudioInfo(int duration, int audioState, int audioId, String audioUrl){

        // One bar per two seconds, clamped to 8..30. For example, 10 gives 5 then 8, 40 gives 20,
        // and 90 gives 45 then 30. Zero or negative durations also give 8.
        barCount = duration/2;
        barCount = Math.max(barCount,8);
        barCount = Math.min(barCount,30);

        // Clearing first stops bars from piling up when the same view is reused for another
        // message.
        audioContainer.removeAllViews();
        for(int i=0;i<barCount;i++){
             View aView;
            if (leftAligned) {
                aView = LayoutInflater.from(context).inflate(R.layout.chat_audio_item_item2_view_left, null);
            }
            else{
                aView = LayoutInflater.from(context).inflate(R.layout.chat_audio_item_item2_view, null);
            }
            float waveHeightRate = WAVE_HEIGHTS[i%waveSampleCount];
            // The height is truncated to whole pixels. For example, with barMaxHeight at 60 px,
            // the first entry 0.35 gives a 21 px bar.
            int childHeight = (int) (barMaxHeight*waveHeightRate);


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(barWidth, childHeight);
            lp.leftMargin = barMargin;
            lp.rightMargin = barMargin;
            lp.gravity = Gravity.CENTER;

            audioContainer.addView(aView, lp);
        }
        // The label is the raw duration number followed by an apostrophe, such as 15'.
        durationText.setText(duration+"'");
        // INVISIBLE rather than GONE keeps the dot's space, so the bubble width does not change
        // when the message is played.
        if (audioState == 1){//NOT_PLAYED
            redPointView.setVisibility(View.VISIBLE);
        }else{
            redPointView.setVisibility(View.INVISIBLE);
        }

        // The animation is restarted on each call in the playing state. Any other state clears a
        // running animation, so a recycled view stops pulsing.
        if(audioState == 2){//PLAYING
            AnimationSet animationSet =  (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.chat_audio_item_alpha);
            audioRooter.startAnimation(animationSet);
        }else{
            audioRooter.clearAnimation();
        }
    }

    /**
     * Switches to the incoming-side style: black duration text and left-variant bar layouts on the
     * next setAudioInfo.
     */
    public void setLeftUiColor() {
        durationText.setTextColor(Color.BLACK);
        leftAligned=true;
    }
}
