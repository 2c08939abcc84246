/*
 * Wraps a Material TabLayout whose tabs are custom views built from ServiceCard titles. isAll
 * chooses between a fixed mode with equal-width tabs and a scrollable mode with natural-width
 * tabs. setDataList copies the cards into dataList, clears the tabs and rebuilds one per card,
 * doing nothing when AstrologyRepository.isSameList reports no change. The listener attached in
 * bindViewPager restyles the selected tab (indicator shown, dark semi-bold text) and the
 * unselected ones (indicator hidden, lighter regular text).
 */
package com.ev.live.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import api.model.ServiceCard;

import app.live.util.LogUtils;

import astrology.data.AstrologyRepository;

import app.util2.ScreenUtils;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TextTabLayout extends FrameLayout {
    /**
     * Read only while tabs are built, so call setIsAll before setDataList. Changing it later has
     * no effect until a different list is set.
     */
    public boolean isAll = true;

    public TabLayout tabLayout;
    /**
     * The last accepted cards. Each setDataList call compares against it, and fixed mode divides
     * the screen width by its size.
     */
    public ArrayList dataList;

    public TextTabLayout(Context context) {
        this(context, null);
    }

    public TextTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.text_tab_layout, this, true);
        tabLayout = (TabLayout) findViewById(R.id.custom_ball_tab_layout);
    }

    public final void bindViewPager(ViewPager viewPager) {
        // The listener is added before the pager is linked, so tab changes driven by the pager
        // reach it.
        tabLayout.addOnTabSelectedListener(listener);
        tabLayout.setupWithViewPager(viewPager, false);
    }

    public void setDataList(List<ServiceCard> dataList) {
        // A repeat of the current list returns here, so the existing tabs and their selection
        // state stay as they are.
        if (AstrologyRepository.isSameList(this.dataList, dataList)) {
            return;
        }
        // Null or empty input is ignored, and the old tabs remain.
        if (dataList != null && dataList.size() > 0) {

            if (null == dataList || dataList.size() == 0) {
                return;
            }
            if (this.dataList == null) {
                this.dataList = new ArrayList();
            }
            // The list is cleared and refilled rather than replaced, so the same list object is
            // kept across updates.
            this.dataList.clear();

            for (Object object : dataList) {
                this.dataList.add(object);
            }

            tabLayout.removeAllTabs();
            // Tabs of their natural width (not isAll) fit whole only in a strip that scrolls.
            tabLayout.setTabMode(isAll ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            for (ServiceCard serviceCard : dataList) {
                if (isAll) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    View customView = LayoutInflater.from(getContext())
                        .inflate(R.layout.tab_text_all_layout, null);
                    View itemView = customView.findViewById(R.id.tab_item_view);
                    TextView textView = customView.findViewById(R.id.tab_item_text);
                    View item_indicator = customView.findViewById(R.id.tab_item_indicator);
                    textView.setText(serviceCard.title);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.getLayoutParams();
                    // Each tab gets an equal share of the screen width: 4 cards on a 1080 px
                    // screen give 270 px per tab.
                    params.width = ScreenUtils.getScreenWidth() / this.dataList.size();
                    itemView.setLayoutParams(params);
                    // The share spans the whole tab, whose own side padding would clip it.
                    tab.view.setPadding(0, 0, 0, 0);
                    Paint textPaint = textView.getPaint();
                    Rect bounds = new Rect();
                    // In this mode every title must be non-null, because its length is read to
                    // size the indicator.
                    textPaint.getTextBounds(serviceCard.title, 0, serviceCard.title.length(), bounds);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_indicator.getLayoutParams();
                    // The indicator spans the title's glyphs plus 4 px, and its height is 4dp.
                    layoutParams.width = bounds.left + bounds.width() + 4;
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_4dp);
                    item_indicator.setLayoutParams(layoutParams);
                    tab.setCustomView(customView);
                    tabLayout.addTab(tab);
                } else {
                    TabLayout.Tab tab = tabLayout.newTab();
                    View customView = LayoutInflater.from(getContext())
                        .inflate(R.layout.tab_text_view_layout, null);
                    View itemView = customView.findViewById(R.id.tab_item_view);
                    TextView textView = customView.findViewById(R.id.tab_item_text);
                    textView.setText(serviceCard.title);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.getLayoutParams();
                    // Scrollable tabs keep their natural width and are spaced by a 12dp right
                    // margin.
                    params.rightMargin = getResources().getDimensionPixelSize(R.dimen.size_12dp);
                    itemView.setLayoutParams(params);
                    tab.setCustomView(customView);
                    tabLayout.addTab(tab);
                }
            }

        }
    }

    public void setIsAll(boolean all) {
        this.isAll = all;
    }

    /**
     * Null or empty arrays are ignored; each string becomes a card with only its title set.
     */
    public void setDataList(String[] strings) {
        if (null != strings && strings.length > 0) {
            List<ServiceCard> cardList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                ServiceCard serviceCard = new ServiceCard();
                serviceCard.title = strings[i];
                cardList.add(serviceCard);
            }
            setDataList(cardList);
        }
    }

    public TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            LogUtils.logDebug("selected = " + tab.getPosition());
            // Tabs without a custom view are left untouched.
            if (view == null) {
                return;
            }
            view.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
            // This cast requires the tab_item_text view in both tab layouts to be a FontTextView.
            FontTextView textView = (FontTextView) view.findViewById(R.id.tab_item_text);
            textView.setTextColor(getResources().getColor(R.color.color_222));
            textView.setTypeFace("font_semi_bold");
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            LogUtils.logDebug("unselected = " + tab.getPosition());
            if (view == null) {
                return;
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so the text does not shift
            // between states.
            view.findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
            FontTextView textView = (FontTextView) view.findViewById(R.id.tab_item_text);
            textView.setTextColor(getResources().getColor(R.color.color_707070));
            textView.setTypeFace("font_regular");
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {
            //No operation
        }
    };
}
