/*
 * Inflates a layout holding one image, loads the live_feed_guide drawable into it with Glide and
 * starts hidden, so a caller must set it visible to show it. Clicks on the image go to a
 * ClickHandler built with this view and 0.
 */
package com.ev.live.real.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.click.ClickHandler;

import com.bumptech.glide.Glide;
import com.ev.live.R;

public class LiveFeedGuideView extends FrameLayout {
    public ImageView guideImage;
    public Context context;
    public static final int DEFAULT_FLAGS = 0;

    public LiveFeedGuideView(Context context) {
        this(context, null);
    }

    public LiveFeedGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFeedGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_feed_guide_layout, this);
        guideImage = findViewById(R.id.live_feed_guide_img_view);
        Glide
                .with(this.context)
                .load(R.drawable.live_feed_guide)
                .into(guideImage);
        // GONE rather than INVISIBLE, so the hidden guide takes no layout space until it is shown.
        this.setVisibility(View.GONE);
        guideImage.setOnClickListener(new ClickHandler(this, 0));
    }

    public void setFeedGuideCallback(FeedGuideCallback callback){
        // The callback is not kept.
    }
    public interface FeedGuideCallback{
    }
}
