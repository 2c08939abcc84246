/*
 * Builds a horizontally scrolling row of text tabs from string resource ids and restyles them when
 * a ViewPager page is selected. setTitle and setTitles store the ids and call buildTabs. buildTabs
 * replaces the scroll view's content with a new LinearLayout of FontTextViews, tags each tab with
 * its index and styles index 0 as selected. setViewPager registers this view as a page change
 * listener, so onPageSelected can move the selected style. setOnlyWhite changes only the colors
 * used by later styleTab calls, so it affects tabs built or restyled after it.
 */
package com.ev.live.template.widget;

import app.util2.ScreenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.click.ClickHandler;

import com.ev.live.R;
import com.ev.live.widget.FontTextView;

public class HomeTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public boolean hasReviews;
    public int[] titleResIds;

    /**
     * The index styled as selected whenever the tabs are built.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    public Context context;
    public ViewPager viewPager;
    public LinearLayout tabContainer;

    public HomeTabLayout(Context context) {
        super(context);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
    }

    public HomeTabLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
    }

    public HomeTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
    }

    public void setTitle(boolean hasReviews) {
        // The rebuild is skipped only when tabs already exist for the same flag, so the first call
        // always builds. True yields two tabs and false yields one.
        if (titleResIds != null && this.hasReviews == hasReviews) {
            //the same reviews session
            return;
        }
        this.hasReviews = hasReviews;
        if (hasReviews) {
            titleResIds = new int[]{R.string.home_astrologers_title, R.string.home_reviews_title};
        } else {
            titleResIds = new int[]{R.string.home_astrologers_title};
        }
        buildTabs();
    }

    /**
     * Replaces the ids and rebuilds every time, with no sameness check.
     */
    public void setTitles(int[] titleResIds) {
        this.titleResIds = titleResIds;
        buildTabs();
    }

    public boolean onlyWhite;

    public void setOnlyWhite() {
        this.onlyWhite = true;
    }

    public final void buildTabs() {
        if (titleResIds == null) {
            return;
        }
        //must clear scroll view
        removeAllViews();
        // A HorizontalScrollView holds one direct child, so the container is recreated after
        // clearing, and tabContainer always refers to the current row.
        tabContainer = new LinearLayout(context);
        addView(tabContainer);

        // A 20dp gap goes before each tab, plus the same gap after the last tab, so three tabs get
        // four gaps.
        final int dpHalf = ScreenUtils.dp(20);
        for (int i = 0; i < titleResIds.length; i++) {
            FontTextView tab = new FontTextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = dpHalf;
            if (i == titleResIds.length - 1) {
                params.rightMargin = dpHalf;
            }
            tab.setLayoutParams(params);
            tab.setText(titleResIds[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTypeFace("font_semi_bold");
            // The tag stores the tab's index on the view itself.
            tab.setTag(i);
            styleTab(tab, i == DEFAULT_TAB_INDEX);
            tab.setOnClickListener(new ClickHandler(this, 1));
            tabContainer.addView(tab);
        }
    }

    /**
     * Unselected tabs lose any background and use 18sp. The selected tab uses 20sp and gets a line
     * background only when there are at least two titles, so a single tab shows no indicator.
     * onlyWhite picks the color set in both cases.
     */
    public final void styleTab(TextView textView, boolean isSelected) {
        if (!isSelected) {
            textView.setBackground(null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (onlyWhite) {
                textView.setTextColor(context.getResources().getColor(R.color.color_b9acda));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_707070_b9acda));
            }
        } else {
            if (titleResIds != null && titleResIds.length > 1) {
                if (onlyWhite) {
                    textView.setBackgroundResource(R.drawable.home_tab_line_white_bg);
                } else {
                    textView.setBackgroundResource(R.drawable.home_tab_line_bg);
                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            if (onlyWhite) {
                textView.setTextColor(context.getResources().getColor(R.color.color_fff));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_222_fff));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Positions beyond the title array or beyond the built tabs are ignored, and the current
        // styling stays.
        if (titleResIds == null || titleResIds.length <= position) {
            return;
        }
        if (tabContainer != null && tabContainer.getChildCount() > position) {
            // Every tab is restyled, so exactly one ends up with the selected style.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                styleTab((TextView) tabContainer.getChildAt(i), i == position);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A null pager is ignored. Each call adds this view as one more listener, and none is ever
     * removed.
     */
    public void setViewPager(ViewPager pager) {
        if (pager != null) {
            viewPager = pager;
            viewPager.addOnPageChangeListener(this);
        }
    }


}
