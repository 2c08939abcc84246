/*
 * Title bar with an optional back icon, right icon, title text and bottom divider. It is
 * configured from styled attributes in the constructor and can be changed later through setters
 * that null-check each child. A dark-theme flag switches to a white background with dark text and
 * icons; otherwise both icons get a lighter default tint. Back clicks go to TitleBackClickListener
 * and right clicks to ClickDispatcher, each given this view. The two callback interfaces are kept
 * in public fields filled by their setters.
 */
package com.ev.live.widget;

import helper.FragmentTransactionHelper;

import app.ui.TitleBackClickListener;

import live.order.ClickDispatcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.fragments.AppStyleables;

import com.ev.live.R;

public class TitleLayout extends FrameLayout {
    public FrameLayout titleContainer;
    public TextView titleText;
    public ImageView backIcon;
    public ImageView rightIcon;
    public View lineView;

    public boolean showLine;
    public boolean showBack;
    public boolean darkTheme;
    public boolean showRight;
    public int rightSrcId;
    public String titleStr;

    public OnBackClickListener clickListener;
    public OnRightClickListener rightClickListener;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 属性解析
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.TitleLayout);
        showLine = typedArray.getBoolean(3, true);
        showBack = typedArray.getBoolean(0, true);
        darkTheme = typedArray.getBoolean(1, false);
        showRight = typedArray.getBoolean(2, false);
        rightSrcId = typedArray.getResourceId(4, -1);
        titleStr = typedArray.getString(5);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.module_title_layout, this);
        titleContainer = (FrameLayout) findViewById(R.id.title_layout);
        backIcon = (ImageView) findViewById(R.id.title_back_iv);
        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleText = (TextView) findViewById(R.id.title_name_tv);
        lineView = findViewById(R.id.title_line_tv);
        setTitleStr(titleStr);
        setShowLine(showLine);
        setShowBack(showBack);
        setRightShow(showRight);
        // Order matters: setRightSrc runs after setRightShow, so a missing drawable hides the
        // right icon even when showRight asked for it.
        setRightSrc(rightSrcId);

        // 默认主题
        int themeColor = context.getResources().getColor(R.color.color_222_f7f3ff);
        if (darkTheme) {
            titleContainer.setBackgroundResource(R.color.color_fff);
            themeColor = context.getResources().getColor(R.color.color_222);
            FragmentTransactionHelper.setTextColor(context, R.color.color_222, titleText);
            lineView.setBackgroundResource(R.color.color_ddd);
        }
        backIcon.setColorFilter(themeColor);
        rightIcon.setColorFilter(themeColor);
        backIcon.setOnClickListener(new TitleBackClickListener(this, context));
        rightIcon.setOnClickListener(new ClickDispatcher(this, 3));
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, so only an
     * OnBackClickListener argument lands here.
     */
    public void setOnClickListener(OnBackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnRightClickListener(OnRightClickListener clickListener) {
        this.rightClickListener = clickListener;
    }


    public void setRightShow(boolean show) {
        if (rightIcon != null) {
            rightIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightSrc(int rightSrcId) {
        // -1 hides the icon instead of clearing its image. A valid id sets the image but does not
        // make a hidden icon visible.
        if (rightIcon != null && rightSrcId != -1) {
            rightIcon.setImageResource(rightSrcId);
        } else if (rightIcon != null) {
            rightIcon.setVisibility(View.GONE);
        }

    }

    public void setShowBack(boolean showBack) {
        if (backIcon != null) {
            backIcon.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowLine(boolean showLine) {
        if (lineView != null) {
            lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleStr(String titleStr) {
        // Null or empty strings leave the current title text unchanged.
        if (!TextUtils.isEmpty(titleStr) && titleText != null) {
            titleText.setText(titleStr);
        }
    }
}
