/*
 * Wraps a TextView inflated from a layout and passes text to it through setText.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class ExtendTextView extends FrameLayout {

    public TextView textView;

    public ExtendTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExtendTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.extend_view_layout, this);
        textView = findViewById(R.id.extend_text_view);
        // Zero extra spacing with a multiplier of 1.0 gives the default line spacing and overrides
        // any spacing set in the layout.
        textView.setLineSpacing(0, 1.0f);
    }

    public void setText(String contentText) {
        textView.setText(contentText);
    }
}
