/*
 * A question-entry view that inflates one of two layouts based on a styled integer attribute, then
 * starts invisible. Its text area can be resized: updateTextLayoutWidth applies an animator's
 * current Integer value as the width, and collapseTextLayout sets the width to zero, both through
 * setTextLayoutWidth. getTextLayoutMaxWidth measures hintText at 14dp and adds 34dp to get a full
 * width for that text.
 */
package com.ev.live.template.widget;

import app.util2.ScreenUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.fragments.AppStyleables;

import com.ev.live.R;

public class QaEnterView extends FrameLayout {
    public String hintText = "Use your first free question.";

    public QaEnterView(@NonNull Context context) {
        this(context, null);
    }

    public QaEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaEnterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppStyleables.QaEnterView, defStyle, 0);
        // Reads index 0 of the styleable. A value of 1 selects the list layout and its hint, and
        // any other value keeps the default layout and hint.
        int listStyle = typedArray.getInteger(0, 0);
        // Recycled as soon as the value is read, since the array is not used after this.
        typedArray.recycle();
        int layoutId;
        if (listStyle == 1) {
            layoutId = R.layout.qa_enter_view_layout_list;
            // Overrides the default hint so that the width measure matches the list text.
            hintText = this.context.getString(R.string.qa_enter_text_list);
        } else {
            layoutId = R.layout.qa_enter_view_layout;
        }
        LayoutInflater.from(context).inflate(layoutId, this);
        textLayout = findViewById(R.id.qa_text_layout);
        // Starts invisible rather than gone, so it keeps its space in the parent.
        setVisibility(INVISIBLE);
    }

    public Context context;
    public View textLayout;

    public static void updateTextLayoutWidth(QaEnterView view, ValueAnimator animator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does. A float animator
        // would throw ClassCastException here.
        view.setTextLayoutWidth((Integer) animator.getAnimatedValue());
    }

    public static void collapseTextLayout(QaEnterView view) {
        view.setTextLayoutWidth(0);
    }

    private void setTextLayoutWidth(int width) {
        // Negative widths are ignored, and that includes the layout constants MATCH_PARENT (-1)
        // and WRAP_CONTENT (-2).
        if (width >= 0) {
            if (textLayout != null) {
                // The text layout's parent must be a LinearLayout, or this cast throws.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textLayout.getLayoutParams();
                params.width = width;
                textLayout.setLayoutParams(params);
            }
        }
    }

    private int getTextLayoutMaxWidth() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF222222);
        paint.setTextSize(ScreenUtils.dp(14));
        float textWidth = paint.measureText(hintText);
        // Example: text measuring 200px on a 3x screen, where dp(34) is 102px, gives 302.
        return (int) (textWidth + ScreenUtils.dp(34));
    }
}
