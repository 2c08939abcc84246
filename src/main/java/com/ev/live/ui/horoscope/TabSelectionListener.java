/*
 * Restyles tabs that carry a custom view. Selecting a tab sets its text color and shows its
 * indicator view; unselecting sets a second color and hides the indicator. Tabs without a custom
 * view are only logged, and reselection does nothing.
 */
package com.ev.live.ui.horoscope;

import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import app.live.util.LogUtils;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        LogUtils.logDebug("selected = " + tab.getPosition());
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        // Both views are looked up by id inside the custom view. It must contain
        // tab_item_indicator and tab_item_text, or the calls below fail on null.
        final View indicator = customView.findViewById(R.id.tab_item_indicator);
        final TextView textView = (TextView) customView.findViewById(R.id.tab_item_text);
        textView.setTextColor(-1);
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        LogUtils.logDebug("unselected = " + tab.getPosition());
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        final View indicator = customView.findViewById(R.id.tab_item_indicator);
        final TextView textView = (TextView) customView.findViewById(R.id.tab_item_text);
        textView.setTextColor(0xffa2a2a9);
        indicator.setVisibility(View.GONE);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
