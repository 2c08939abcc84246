/*
 * Draws a row of ten vertical bars whose heights vary randomly within a band scaled by the current
 * volume, rebuilding all the bars on every setAudioVolume call.
 */
package com.ev.live.chat.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ev.live.R;

public class AudioWaveView extends LinearLayout {
    public final int maxBarHeight;
    public final int minBarHeight;
    public int barWidth;
    public int barMargin;
    public Context context;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Bar sizes are resolved once, in pixels, from dimension resources.
        maxBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.size_25dp);
        minBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.size_3dp);
        barWidth = this.context.getResources().getDimensionPixelSize(R.dimen.size_2dp);
        barMargin = this.context.getResources().getDimensionPixelSize(R.dimen.size_1dp);
    }

    public void setAudioVolume(float volume) {
        // Volume is capped at 80, which maps to the full maxBarHeight range.
        if (volume > 80.0F) {
            volume = 80.0F;
        }

        // Each bar is minBarHeight plus a random part of rangeHeight, e.g. volume 40 with
        // maxBarHeight 75 px gives rangeHeight 37, so bars fall between minBarHeight and
        // minBarHeight + 36; volume 0 gives every bar exactly minBarHeight.
        int rangeHeight = (int) (volume / 80.0F * maxBarHeight);
        // Old bars are removed first so the row holds exactly ten children after each call.
        this.removeAllViews();
        for (int i = 0; i < 10; i++) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.chat_audio_wave_item, null);
            int height = minBarHeight + (int) (Math.random() * rangeHeight);
            LayoutParams params = new LayoutParams(barWidth, height);
            params.leftMargin = params.rightMargin = barMargin;
            params.gravity = Gravity.CENTER;
            this.addView(itemView, params);
        }
    }
}
