/*
 * Inflates the vip_center_pro_desc layout into itself as static content, with no data binding or
 * listeners. Both shorter constructors pass null and 0 down to the three-argument one, so every
 * creation path inflates it once.
 */
package com.ev.live.ui.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class PlusDetailView extends FrameLayout {
    public PlusDetailView(@NonNull Context context) {
        this(context, null);
    }

    public PlusDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDetailView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vip_center_pro_desc, this, true);
    }
}
