/*
 * Draws a horizontal row of thin bars as an audio waveform and tints them to show playback
 * progress. setAudioInfo rebuilds the bars, either with fixed heights from barRatios or with
 * random heights scaled by a duration. setPlayerRatio recolors each bar by whether its center lies
 * left of the played fraction of totalWidth. The constructor builds the default 16-bar layout.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class AudioWaveView extends LinearLayout {

    public final int barCount;
    public final int barMaxHeight;
    public final int barMinHeight;

    public Context context;
    public int activeHeight;

    public static final float[] barRatios = {0.7f, 0.4f, 0.3f, 0.5f, 1.0f, 0.8f, 0.6f, 1.0f, 0.8f, 0.5f, 1.0f,  0.3f, 0.5f, 0.2f, 0.5f, 0.3f, 0.2f, 0.7f, 0.6f, 0.3f, 0.6f, 1.9f};
    public int barWidth;
    public int totalWidth;
    public int barMargin;

    public AudioWaveView(@NonNull Context context) {
        this(context, null);
    }

    public AudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        barCount = 22;
        barMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.size_15dp);
        barMinHeight = this.context.getResources().getDimensionPixelSize(R.dimen.size_3dp);

        barWidth = this.context.getResources().getDimensionPixelSize(R.dimen.size_2dp);


        barMargin = this.context.getResources().getDimensionPixelSize(R.dimen.size_1dp);
        // Each bar takes its width plus a margin on both sides, and 16 is the bar count for type
        // 1, so this is the full width of that layout.
        totalWidth = (barWidth + barMargin * 2) * 16;

        setAudioInfo(1, 20);
    }

    public void setAudioInfo(int type, float duration) {
        // Type 1 gives 16 bars; any other type gives 10.
        int count = 10;
        if (type == 1) {
            count = 16;
        }

        if(type == 2){
            if(duration > 80f){
                duration = 80f;
            }
            // Durations are capped at 80, so activeHeight runs from 0 up to barMaxHeight; for
            // example, 40 gives half of barMaxHeight.
            activeHeight = (int) (duration / 80f * barMaxHeight);
        }

        // Bars are inflated anew on every call, so the old ones are removed first; without this,
        // bars would pile up.
        removeAllViews();

        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.master_audio_wave_item, null);

            // The modulo keeps the index inside the 22-entry ratio table.
            int rHeight = (int) (barRatios[i % barCount] * barMaxHeight);

            if(type == 2){
                double ratios = Math.random();
                // Random bars start at barMinHeight so none collapse to zero, and they reach up to
                // barMinHeight plus activeHeight.
                rHeight = (int) (activeHeight * ratios) + barMinHeight;
            }

            LayoutParams layoutParams = new LayoutParams(barWidth, rHeight);

            layoutParams.leftMargin = layoutParams.rightMargin = barMargin;
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);
        }
    }

    public void setPlayerRatio(float ratio){
        int ratioWidth = 0;
        if(ratio > 1){
            ratio = 1;
        }

        // Ratios above 1 are clamped, so the threshold never passes totalWidth. For ratio 0.5,
        // every bar whose center lies left of half of totalWidth gets the played color.
        ratioWidth = (int) (totalWidth * ratio);

        for (int i = 0; i < 16; i++){
            View view = getChildAt(i);
            // Bar bounds come from layout, so the coloring is only meaningful once the bars have
            // been laid out.
            int left = view.getLeft();

            int m = (view.getRight() + left) / 2;

            if(m < ratioWidth) {
                applyBarColor(0xff965efb, view);
            } else {
                applyBarColor(0xff222222, view);
            }
        }
    }

    public static void applyBarColor(int color, View view) {
        if (view.getBackground() == null || !(view.getBackground() instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable bg = (GradientDrawable) view.getBackground();
        // Without a readable color state list, the last applied color is kept in the view's tag
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || bg.getColor() == null) {
            // The color is reapplied only when it differs from the recorded one, which avoids
            // mutating the drawable on every progress update.
            if (view.getTag() == null || view.getTag() instanceof Integer && (int) ((Integer) view.getTag()) != color) {
                // mutate gives this view its own drawable state, so changing the color does not
                // alter other views that share the same background.
                bg.mutate();
                bg.setColor(color);
                view.setTag(Integer.valueOf(color));
            }
        } else {
            ColorStateList currColor = bg.getColor();
            if (currColor.getDefaultColor() != color) {
                bg.mutate();
                bg.setColor(color);
            }
        }
    }

}
