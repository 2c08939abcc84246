/*
 * Restyles a tab's custom view when TabLayout selection changes and logs the tab position. A
 * selected tab gets white text and a visible indicator. A tab losing selection gets the muted
 * purple text and a gone indicator. Reselection changes nothing.
 */
package com.ev.live.master.guidance;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import app.live.util.LogUtils;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    // selected
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        LogUtils.writeLog("selected = " + tab.getPosition());
        View viewContainer = tab.getCustomView();
        // Returns early when tab.getCustomView() is null. Otherwise that view must contain both
        // tab_item_indicator and tab_item_text, or the calls below throw.
        if(viewContainer == null)
            return;
        View indicator = viewContainer.findViewById(R.id.tab_item_indicator);
        TextView textView = viewContainer.findViewById(R.id.tab_item_text);
        // The selected and unselected handlers must change the same two views, or a tab that is
        // left keeps part of its selected look.
        textView.setTextColor(Color.WHITE);
        indicator.setVisibility(View.VISIBLE);
    }
    // unselected
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        LogUtils.writeLog("unselected = " + tab.getPosition());
        View viewContainer = tab.getCustomView();
        if(viewContainer == null)
            return;
        View indicator = viewContainer.findViewById(R.id.tab_item_indicator);
        TextView textView = viewContainer.findViewById(R.id.tab_item_text);
        // The unselected color is opaque ARGB 0xFF796D92 and is applied each time another tab
        // takes the selection.
        textView.setTextColor(0xFF796D92);
        indicator.setVisibility(View.GONE);
    }
    // reselected
    @Override
    public final void onTabReselected(TabLayout.Tab tab) { }
}
