/*
 * Draws a label with a separate line view laid over it as a strike-through, both in one shared
 * color. The constructor inflates the two views and applies the styled color, the text size in dp
 * and the font weight. setText then sizes the line to the rendered text bounds, while setTextColor
 * and setLineState keep the line in step with the label.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.live.fragments.AppStyleables;

/**
 * 横线删除线
 */
public class StrikeThruTextView extends FrameLayout {
    public Context context;
    public TextView lineView;
    public TextView textView;

    public StrikeThruTextView(Context context) {
        this(context, null);
    }

    public StrikeThruTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrikeThruTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.strike_thru_text_layout, this);
        lineView = (TextView) findViewById(R.id.strike_thru_line);
        textView = (TextView) findViewById(R.id.strike_thru_text);
        textView.getPaint().setAntiAlias(true);
        if (null != attrs) {
            TypedArray typedArray = this.context.obtainStyledAttributes(attrs, AppStyleables.StrikeThruTextView, defStyleAttr, 0);
            // Styled indexes: 3 is the color, 4 the text size in dp (default 15), 2 bold, 1 medium
            // (default true) and 0 semi-bold.
            int color = typedArray.getColor(3, 0xFFAC8CC8);
            int textSize = typedArray.getInteger(4, 15);
            boolean font_bold = typedArray.getBoolean(2, false);
            boolean font_medium = typedArray.getBoolean(1, true);
            boolean font_semi_bold = typedArray.getBoolean(0, false);
            textView.setTextColor(color);
            lineView.setBackgroundColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            // Bold wins over semi-bold, which wins over medium. If all three are false, or
            // SessionHelper returns null, the layout's own typeface stays.
            Typeface typeface = null;
            if (font_bold) {
                typeface = SessionHelper.getFont("font_bold");
            } else if (font_semi_bold) {
                typeface = SessionHelper.getFont("font_semi_bold");
            } else if (font_medium) {
                typeface = SessionHelper.getFont("font_medium");
            }
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            typedArray.recycle();
        } else {
            // When created in code without attributes, the label still gets the medium font but
            // keeps the layout's color and size.
            Typeface typeface = SessionHelper.getFont("font_medium");
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }

    }

    public void setText(String text) {
        if (null != textView) {
            textView.setText(text);
            if (lineView != null) {
                Paint textPaint = textView.getPaint();
                Rect bounds = new Rect();
                // text must be non-null, because its length is read. The bounds come from the text
                // paint, so set the size and typeface before calling this.
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lineView.getLayoutParams();
                // The line ends 4 px past the right edge of the glyphs: bounds.left 2 and width
                // 100 give 106 px. Its height is a fixed 4 px, not dp.
                layoutParams.width = bounds.left + bounds.width() + 4;
                layoutParams.height = 4;
                lineView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
        if (lineView != null) {
            lineView.setBackgroundColor(color);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE; only the line changes, and the text
     * stays as it is.
     */
    public void setLineState(int state) {
        if (lineView != null) {
            lineView.setVisibility(state);
        }
    }
}
