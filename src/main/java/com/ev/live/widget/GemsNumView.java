/*
 * Shows a coin amount in a number label beside a second label; both share a color read from styled
 * attributes. Text sizes are read as plain integers and applied in dip. The setters change the
 * number text (formatted, raw or from a resource), its size, or the color of both labels.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ev.live.R;

import format.NumberFormatUtils;

import app.live.fragments.AppStyleables;

/**
 * 金币数量
 */
public class GemsNumView extends FrameLayout {

    public Context context;
    public FontTextView numText;
    public TextView minText;

    public GemsNumView(Context context) {
        this(context, null);
    }


    public GemsNumView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GemsNumView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppStyleables.GemsNumView, defStyleAttr, 0);
        // Color defaults to black; the number size defaults to 15, and the second label's size
        // defaults to the number size.
        int gemsNumColor = typedArray.getColor(2, Color.BLACK);
        int gemsTextSize = typedArray.getInteger(3, 15);
        int minTextSize = typedArray.getInteger(1, gemsTextSize);
        typedArray.getBoolean(0, false);
        typedArray.recycle();

        LayoutInflater.from(this.context).inflate(R.layout.gems_num_view, this);
        numText = findViewById(R.id.gems_num_tv);
        minText = findViewById(R.id.gems_view_min);
        numText.setTextColor(gemsNumColor);
        minText.setTextColor(gemsNumColor);
        // COMPLEX_UNIT_DIP makes an attribute value of 15 mean 15 dip, not 15 pixels.
        numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, gemsTextSize);
        minText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minTextSize);
    }

    public void setText(String text) {
        // The string goes through NumberFormatUtils before display, whereas setTextContext shows
        // text unchanged.
        numText.setText(NumberFormatUtils.formatNumber(text));
    }

    public void setTextFree(int freeText) {
        // TextView.setText(int) treats the value as a string resource id. The second label is
        // hidden, and no setter here shows it again.
        numText.setText(freeText);
        minText.setVisibility(GONE);
    }

    public void setTextContext(String text) {
        numText.setText(text);
    }

    public void setTextColor(int color) {
        numText.setTextColor(color);
        minText.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        // Resizes only the number label; the second label keeps its size from inflation.
        numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
    }
}
