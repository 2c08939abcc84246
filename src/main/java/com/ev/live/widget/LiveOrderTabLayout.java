/*
 * Wraps a Material TabLayout whose tabs are built from a list of ServiceCard entries, each shown
 * through a custom view carrying the card's title. setDataList copies the cards into tabData and
 * rebuilds the tabs, skipping the work when AstrologyRepository reports the list unchanged.
 * tabListener restyles a tab's indicator, colour and font when it is selected or unselected, with
 * whiteStyle choosing the selected colours. The listener is only a field here, so it acts once a
 * caller registers it on tabLayout.
 */
package com.ev.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.model.ServiceCard;

import app.live.util.LogUtils;

import astrology.data.AstrologyRepository;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LiveOrderTabLayout extends FrameLayout {

    public Context context;

    public LiveOrderTabLayout(@NonNull Context context) {
        this(context,null);
    }

    public LiveOrderTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveOrderTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new HashMap<>();
        this.context = context;
        // Attaching to this view lets the findViewById below find the tab layout inside it.
        LayoutInflater.from(context).inflate(R.layout.live_order_tab_layout,this,true);
        tabLayout = (TabLayout) findViewById(R.id.custom_ball_tab_layout);
        // Full width and the 50dp dimension replace whatever size the layout file gave the tab
        // layout.
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getTabLayoutHeight());
        tabLayout.setLayoutParams(params0);
    }

    private int getTabLayoutHeight() {
        int tabMinHeight = context.getResources().getDimensionPixelSize(R.dimen.size_50dp);
        return tabMinHeight;
    }


    public TabLayout tabLayout;
    public ArrayList<ServiceCard> tabData;

    public void setDataList(List<ServiceCard> pTabData_2) {
        // When isSameList reports no change, nothing is rebuilt and the current tabs stay as they
        // are.
        if(AstrologyRepository.isSameList(tabData,pTabData_2)){
            return;
        }
        // A null or empty list is ignored, keeping the previous tabs and tabData.
        if (pTabData_2 != null && pTabData_2.size() > 0){
            if (pTabData_2.size() == 0) {
            } else {
                if (tabData == null) {
                    tabData = new ArrayList<>();
                }
                // tabData is refilled with the same card objects, in the given order, for the next
                // comparison.
                tabData.clear();
                Iterator<ServiceCard> iterator = pTabData_2.iterator();
                while (iterator.hasNext()){
                    ServiceCard next = iterator.next();
                    tabData.add(next);
                }
            }
            // Tabs are rebuilt from scratch, one per card in list order.
            tabLayout.removeAllTabs();
            Iterator<ServiceCard> iterator = pTabData_2.iterator();
            while (iterator.hasNext()){
                ServiceCard serviceCard = iterator.next();
                final TabLayout.Tab tab = tabLayout.newTab();
                int index = pTabData_2.indexOf(serviceCard);
                // Each tab gets its own freshly inflated view, with no parent until setCustomView
                // takes it.
                @SuppressLint("RestrictedApi") View life_order_tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_live_order_layout, null);
                View tab_item_view = life_order_tab.findViewById(R.id.tab_item_view);
                TextView tab_item_text = life_order_tab.findViewById(R.id.tab_item_text);
                tab_item_text.setText(serviceCard.title);
                tab.setCustomView(life_order_tab);
                tabLayout.addTab(tab);
            }
        }
    }


    /**
     * Read on each selection, so a change affects only tabs selected afterwards.
     */
    public boolean whiteStyle;
    /**
     * Has effect only once a caller adds it to tabLayout.
     */
    public TabLayout.OnTabSelectedListener tabListener= new TabLayout.OnTabSelectedListener() {
        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            LogUtils.logDebug("selected = " + tab.getPosition());
            if (tabView == null) {
                return;
            }
            // The tab view must contain tab_item_indicator and a FontTextView tab_item_text, or
            // the lookup or the cast fails.
            View indicator = tabView.findViewById(R.id.tab_item_indicator);
            indicator.setVisibility(View.VISIBLE);
            FontTextView text = (FontTextView) tabView.findViewById(R.id.tab_item_text);
            if (whiteStyle) {
                indicator.setBackgroundResource(R.drawable.order_type_indicator_white);
                text.setTextColor(getResources().getColor(R.color.color_fff));
            } else {
                indicator.setBackgroundResource(R.drawable.order_type_indicator);
                text.setTextColor(getResources().getColor(R.color.color_222));
            }
            text.setTypeFace("font_semi_bold");
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
            View tabView = tab.getCustomView();
            LogUtils.logDebug("unselected = " + tab.getPosition());
            if (tabView == null) {
                return;
            }
            View indicator = tabView.findViewById(R.id.tab_item_indicator);
            // Unselected tabs hide the indicator and take the same grey colour and regular face in
            // both styles.
            indicator.setVisibility(View.INVISIBLE);
            FontTextView text = (FontTextView) tabView.findViewById(R.id.tab_item_text);
            text.setTextColor(getResources().getColor(R.color.color_707070));
            text.setTypeFace("font_regular");
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {
        }
    };
}
