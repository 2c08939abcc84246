/*
 * Shows a Glide-loaded image at a fixed 16:9 height and offers a reload icon that retries the last
 * URL. loadImage remembers the URL and pairs a tiny thumbnail request with the full one, and each
 * request reports to its own listener, which receives this view. Tapping the icon hides it, counts
 * the retry and calls loadImage again. onMeasure pins the height computed in the constructor.
 */
package com.ev.live.widget;

import app.ui.ReloadImageListener;
import app.ui.ReloadImageSizeTarget;

import app.live.fragments.AppStyleables;
import app.util2.ScreenUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ev.live.R;

public class ReloadImageView extends FrameLayout implements View.OnClickListener {
    public Context context;
    public ImageView imageView;
    public ImageView reloadIcon;  // 重新加载标识icon
    /**
     * Height in pixels forced during measuring. It is set from the attribute only to validate it,
     * then replaced by the 16:9 value.
     */
    public int imageHeight;
    /**
     * Incremented on each tap of the reload icon; nothing here resets it.
     */
    public int retryCount = 0;
    public int dimenWidth;
    public int dimenHeight;
    public boolean loading = false;
    public String imageUrl;

    public ReloadImageView(Context context) {
        this(context, null);
    }

    public ReloadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReloadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ReloadImageView, defStyleAttr, 0);
        imageHeight = typedArray.getInt(0, 0);
        // When inflated from attributes, the attribute must be present and positive or construction
        // fails, even though its value is replaced right after.
        if (attrs != null && imageHeight <= 0) {
            throw new IllegalArgumentException("ReloadImageView should set imgDpH");
        }
        // 高度按 16:9 计算，宽度为屏幕宽度减去 44dp
        imageHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(44)) * 9.0 / 16.0);
        LayoutInflater.from(this.context).inflate(R.layout.reload_image_view, this);
        imageView = (ImageView) findViewById(R.id.reload_image_view);
        reloadIcon = (ImageView) findViewById(R.id.reload_icon);
        reloadIcon.setOnClickListener(this);
    }

    public final void loadImage(String url) {
        imageUrl = url;
        // The 20 x 20 thumbnail shows first while the full image loads. Both requests target
        // imageView, and ReloadImageSizeTarget and ReloadImageListener are each handed this view.
        Glide.with(context).load(url)
            .thumbnail(Glide.with(context).load(url).override(20, 20)
                .listener(new ReloadImageSizeTarget(this)))
            .listener(new ReloadImageListener(this))
            .into(imageView);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.reload_icon) {
            // An INVISIBLE view receives no clicks, so a second tap cannot start another request
            // while the icon is hidden.
            reloadIcon.setVisibility(View.INVISIBLE);
            retryCount++;
            // Before the first loadImage call the URL is null, so a tap only hides the icon and
            // counts the retry.
            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(imageUrl);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-positive height leaves the parent's height spec untouched.
        if (imageHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
