/*
 * Shows a guide over the screen. setHoleParams makes the frame visible and adds a full-size
 * LiveGuideBgView and a bottom-centred guide image. It then passes the background a hole built
 * from the live_voice dimension resources. Each call adds another pair of child views.
 */
package com.ev.live.real.widget.guide;

import app.util2.ScreenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ev.live.R;

import live.order.ClickDispatcher;

public class LiveGuideView extends FrameLayout {

    public Context context;
    public LiveGuideBgView bgView;

    public static final int DEFAULT_FLAGS = 0;

    public LiveGuideView(Context context) {
        this(context, null);
    }

    public LiveGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        this.setVisibility(View.GONE);
    }

    public void setHoleParams(int viewHeight) {
        this.setVisibility(View.VISIBLE);

        int marginBottom = context.getResources().getDimensionPixelSize(R.dimen.live_voice_bottom_margin);
               // The 48dp is added before both the image margin and the hole geometry read
               // marginBottom, so the two stay consistent.
               marginBottom +=ScreenUtils.dp2px(48);

        int marginRight = context.getResources().getDimensionPixelSize(R.dimen.live_voice_right_margin);
        int marginSize = context.getResources().getDimensionPixelSize(R.dimen.live_voice_layout_size);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bgView = new LiveGuideBgView(context);
        addView(bgView, params);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.live_initiale_guide_img);
        FrameLayout.LayoutParams guideImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        guideImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The image's bottom sits at marginBottom + marginSize, just above the hole's unadjusted
        // square of side marginSize. The image is measured from this frame's bottom and the hole
        // from viewHeight, so they line up when viewHeight equals this view's height.
        guideImageParams.bottomMargin = marginBottom + marginSize;
        addView(imageView, guideImageParams);

        bgView.setHoleParams(viewHeight, marginBottom, marginRight, marginSize / 2);

        imageView.setOnClickListener(new ClickDispatcher(this, 2));
    }

}
