/*
 * Shows a row of up to five image slots, filling each from a list of MicUser entries and falling
 * back to an empty-slot drawable for slots with no entry. The styled attribute at index 0 decides
 * whether the fifth slot is shown. Tapping any slot calls enterMic on the feedView of the fragment
 * passed to setFragment. Taps do nothing until setFragment has been called with a non-null
 * fragment whose feedView is set.
 */
package com.ev.live.real.feed.widget;

import app.util2.ImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.fragments.AppStyleables;

import com.ev.live.R;
import com.ev.live.real.feed.fragment.RealFragmentView;

import java.util.List;

import app.model3.MicUser;

import app.live.util.LogUtils;

import app.live.dialog2.LiveMicFragment;

public class MicQueueHeadView_feed extends FrameLayout implements View.OnClickListener {

    public Context context;

    /**
     * The five slots in layout order; setDataList writes list element i into slot i.
     */
    public ImageView[] micImages;

    /**
     * Stays null until setFragment; onClick checks for null, so a tap before then is ignored.
     */
    public LiveMicFragment fragment;

    public MicQueueHeadView_feed(@NonNull Context context) {
        this(context, null);
    }

    public MicQueueHeadView_feed(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicQueueHeadView_feed(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 read below is the first attribute of AppStyleables.MicQueueHeadView, defaulting
        // to false when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.MicQueueHeadView, defStyleAttr, 0);

        boolean isShowFive = typedArray.getBoolean(0, false);
        // The TypedArray is recycled as soon as its one value is read, since it must not be used
        // after recycle.
        typedArray.recycle();
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this frame, which is
        // why findViewById below can find the slots.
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


        // The hidden fifth slot stays in this array, so setDataList still loads an image into it.
        micImages = new ImageView[]{micImg1, micImg2, micImg3, micImg4, micImg5};

        // GONE removes the fifth slot from the layout entirely, so the other four take up all the
        // space.
        micImg5.setVisibility(isShowFive ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        // All five ids lead to the same action; the switch only filters out any other view.
        switch (v.getId()) {
            case R.id.live_mic_img_1:
            case R.id.live_mic_img_2:
            case R.id.live_mic_img_3:
            case R.id.live_mic_img_4:
            case R.id.live_mic_img_5:
                if (fragment != null) {
                    RealFragmentView realFragmentView = fragment.feedView;
                    if (realFragmentView != null) {
                        realFragmentView.enterMic();
                    }
                }
                break;
        }
    }

    /**
     * A null list or one shorter than five leaves the trailing slots empty. For example, two users
     * fill slots 0 and 1 and show the empty drawable in slots 2 to 4. Entries beyond the fifth are
     * ignored.
     */
    public void setDataList(List<MicUser> dataList) {

        for (int i = 0; i < micImages.length; i++) {
            if (dataList == null || i >= dataList.size()) {
                micImages[i].setImageResource(R.drawable.live_mic_queue_empty);
                continue;
            }
            MicUser micUser = dataList.get(i);

            // The head URL is built from the user id, and user_default is passed as the fallback
            // drawable for the slot.
            ImageLoader.loadImage(context,
                    LogUtils.buildUserHeadUrl(micUser.userId),
                    micUser.userHeadNum,
                    R.drawable.user_default,
                    micImages[i]);
        }
    }

    public void setFragment(LiveMicFragment fragment) {
        this.fragment = fragment;
    }
}
