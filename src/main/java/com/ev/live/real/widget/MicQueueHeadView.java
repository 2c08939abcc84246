/*
 * Shows up to five waiting-user avatars, with a placeholder image in each unfilled slot. The
 * constructor reads a styled boolean that decides whether the fifth slot is shown, and setDataList
 * fills the slots in list order. Tapping any slot only shows a busy toast.
 */
package com.ev.live.real.widget;

import app.util2.ImageLoader;
import app.util2.ToastUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.live.fragments.AppStyleables;

import app.live.util.LogUtils;

import app.live.dialog2.LiveMicFragment;

import app.model3.MicUser;

import com.ev.live.R;

import java.util.List;

/**
 * 排麦头像，或者占位
 */
public class MicQueueHeadView extends FrameLayout implements View.OnClickListener {
    public ImageView[] headViews;
    public Context context;

    public MicQueueHeadView(Context context) {
        this(context, null);
    }

    public MicQueueHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicQueueHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the styleable is read as a boolean that defaults to false, so the fifth slot
        // stays hidden unless the layout sets the attribute. The array is recycled right after
        // this single read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.MicQueueHeadView, defStyleAttr, 0);
        boolean mic5Visible = typedArray.getBoolean(0, false);
        typedArray.recycle();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_mic_queue_head_view, this);

        ImageView micImg1 = findViewById(R.id.live_mic_img_1);
        ImageView micImg2 = findViewById(R.id.live_mic_img_2);
        ImageView micImg3 = findViewById(R.id.live_mic_img_3);
        ImageView micImg4 = findViewById(R.id.live_mic_img_4);
        ImageView micImg5 = findViewById(R.id.live_mic_img_5);

        micImg1.setOnClickListener(this);
        micImg2.setOnClickListener(this);
        micImg3.setOnClickListener(this);
        micImg4.setOnClickListener(this);
        micImg5.setOnClickListener(this);

        headViews = new ImageView[]{micImg1, micImg2, micImg3, micImg4, micImg5};
        micImg5.setVisibility(mic5Visible ? VISIBLE : GONE);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if(id == R.id.live_mic_img_1 || id == R.id.live_mic_img_2 || id == R.id.live_mic_img_3
                || id == R.id.live_mic_img_4 || id == R.id.live_mic_img_5){
            ToastUtil.show(R.string.tips_astrologer_busy);
        }
    }

    /**
     * Slot i takes entry i of the list, and entries beyond five are ignored. A null or shorter
     * list fills the remaining slots with the placeholder: with two users, slots 0 and 1 get
     * avatars and slots 2 to 4 get placeholders. A hidden fifth slot is still assigned an image.
     */
    public void setDataList(List<MicUser> waits){
        for(int i = 0; i < headViews.length; i++){
            if(waits != null && i < waits.size()){
                MicUser micUser = waits.get(i);
                ImageLoader.load(context, LogUtils.buildUserHeadUrl(micUser.userId), micUser.userHeadNum, R.drawable.user_default, headViews[i]);
            }else{
                headViews[i].setImageResource(R.drawable.live_mic_queue_empty);
            }
        }
    }

    public void setFragment(LiveMicFragment fragment) {
    }
}
