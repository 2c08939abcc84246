/*
 * Compound view that inflates an activity row layout and fills its text and image from an
 * ActivityInfo.
 */
package com.ev.live.ui.detail.widget;

import api.model.ActivityInfo;

import app.util2.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class ActivityView extends FrameLayout {

    public TextView contentTv;
    public ImageView masterIcon;
    public Context context;

    public ActivityView(@NonNull Context context) {
        this(context, null);
    }

    public ActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.detail_activity_item_layout, this);

        contentTv = findViewById(R.id.master_activity_tv);
        masterIcon = findViewById(R.id.master_activity_iv);
    }

    public void setContent(ActivityInfo activityInfo) {
        // A null info or an empty message leaves the text and image that were set before, so
        // reusing the view with such data does not clear it.
        if(null != activityInfo && !TextUtils.isEmpty(activityInfo.msg))
        {
            contentTv.setText(activityInfo.msg);
            ImageLoader.loadWithPlaceholder(-1, context, masterIcon, activityInfo.image);
        }
    }

}
