/*
 * Shows one image at a fixed height in dp, set by a required attribute, while the parent decides
 * the width. The constructor reads that height and an alignment flag and fails fast when the
 * height is missing. onMeasure turns the height into an exact pixel spec on every pass. loadImage
 * fetches a URL with Glide into the inner ImageView with 8 dp rounded corners.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.ev.live.R;

import app.live.fragments.AppStyleables;
import app.util2.ScreenUtils;

import com.bumptech.glide.request.RequestOptions;
import imageload.ImageLoadListener;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/*
 * 固定高度（imgDpH）的图片控件，可设置图片靠哪一侧对齐
 * */
public class FlexibleImageView extends FrameLayout {

    /**
     * Kept for Glide.with in loadImage.
     */
    public Context context;

    public ImageView imageView;

    /**
     * From attribute index 1; it must be positive or construction throws.
     */
    public int heightDp;

    public static final int defaultSize = 0;

    /**
     * Computed once, when the class loads.
     */
    private static final int portraitMaxWidth = ScreenUtils.dpToPx(156);

    private static final int portraitMaxHeight = ScreenUtils.dpToPx(138);


    public FlexibleImageView(Context context) {
        this(context, null);
    }

    public FlexibleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.flexible_image_view, this);

        final TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.FlexibleImageView, defStyleAttr, 0);
        heightDp = a.getInt(1, 0);
        // A zero, negative or absent value makes inflation fail; the TypedArray is recycled first
        // so it is released before the throw.
        if (heightDp <= 0) {
            a.recycle();
            throw  new IllegalArgumentException("FlexibleImageView should set imgDpH");
        }
        //适配左右上下
        boolean imageAlignStart = a.getBoolean(0, true);
        a.recycle();


        imageView = findViewById(R.id.flexible_image_view);

        // The flag (index 0, default true) maps true to FIT_END and false to FIT_START; both keep
        // the aspect ratio inside the fixed height.
        imageView.setScaleType(imageAlignStart ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
    }


    public void setMaxSize(int maxWidth, int maxHeight) {

    }

    public void loadImage(String url) {
        // 默认圆角
        RoundedCorners transform = new RoundedCorners(ScreenUtils.dpToPx(8));

        // Passing the corners through transform replaces Glide's default scaling transformation
        // for this request.
        RequestOptions options = new RequestOptions()
                .transform(transform);



        // Glide.with(context) ties the request to that context's lifecycle, and each load into the
        // same ImageView replaces the previous request.
        Glide.with(context).load(url)
                .listener(new ImageLoadListener<Drawable>() {

                    @Override
                    public void onLoadFailed(GlideException e) {
                    }

                    @Override
                    public void onLoaded(Object object) {
                        Drawable drawable = (Drawable) object;
                        float scale = Math.max(1f * drawable.getIntrinsicWidth() / portraitMaxWidth, 1f * drawable.getIntrinsicHeight() / portraitMaxHeight);
                    }
                }).apply(options).into(imageView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightDp 120 gives an EXACTLY spec of dpToPx(120) pixels whatever height the parent
        // offers; the width spec passes through unchanged.
        int expectHeight = MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(heightDp),  MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, expectHeight);
    }
}
