/*
 * Picks one of the app's named fonts and a line-spacing multiplier from styled attributes. Fonts
 * are looked up by name through SessionHelper.getFont, and a null result leaves the current
 * typeface. The two setters can change the font, or turn fake bold on or off, after inflation.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.manager.SessionHelper;

import app.live.fragments.AppStyleables;

/**
 * TextView
 * 字体处理，处理行间距
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FontTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (attributeSet != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppStyleables.FontTextView, defStyleAttr, 0);
            boolean isRegular = typedArray.getBoolean(3, false);
            boolean isSemiBold = typedArray.getBoolean(4, false);
            boolean isBold = typedArray.getBoolean(0, false);
            boolean isMedium = typedArray.getBoolean(2, true);
            float lineSpaceExtra = typedArray.getFloat(1, 1.4f);
            setLineSpacing(0, lineSpaceExtra);

            // The checks go in order: regular, then bold, then semi-bold, then medium. Medium
            // defaults to true, so a view with no font flags gets medium. A view with medium set
            // to false and no other flag keeps its default typeface.
            Typeface typeface = null;
            if (isRegular) {
                typeface = SessionHelper.getFont("font_regular");
            } else if (isBold) {
                typeface = SessionHelper.getFont("font_bold");
            } else if (isSemiBold) {
                typeface = SessionHelper.getFont("font_semi_bold");
            } else if (isMedium) {
                typeface = SessionHelper.getFont("font_medium");
            }

            if (typeface != null) {
                setTypeface(typeface);
            }
            typedArray.recycle();
        } else {
            // Views built in code get the medium font, but their line spacing is left unchanged.
            setTypeface(SessionHelper.getFont("font_medium"));
        }
    }

    /**
     * 设置字体  直接设置字体
     */
    public void setTypeFace(String fontName) {
        Typeface typeface = SessionHelper.getFont(fontName);
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }

    /**
     * 设置是否加粗
     */
    public void setTextBold(boolean isBold) {
        if (getPaint() != null) {
            // Fake bold draws heavier strokes on the paint, so it works with any typeface,
            // including ones without a bold face.
            getPaint().setFakeBoldText(isBold);
        }
    }
}
