/*
 * A loading indicator that inflates guruji_loading_view into itself and has Glide play the loading
 * drawable in its load_gif image as soon as it is built. Both shorter constructors funnel into the
 * three-argument one.
 */
package com.ev.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class GurujiLoadingView extends FrameLayout {
    public GurujiLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public GurujiLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GurujiLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.guruji_loading_view, this);
        ImageView load_gif = (ImageView) inflate.findViewById(R.id.load_gif);
        com.bumptech.glide.Glide.with(context).load(R.drawable.loading).into(load_gif);
    }
}
