/*
 * Dims unselected tabs and restores selected ones. It sets the alpha of the indicator and the name
 * text inside each tab's custom view to 1.0 when selected and 0.7 when not. Reselecting a tab
 * changes nothing.
 */
package com.ev.live.real.community.msg.widget;

import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

public final class TabSwitchListener implements TabLayout.OnTabSelectedListener {
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        // A tab without a custom view has nothing to dim, so the listener returns early.
        if (customView == null) {
            return;
        }
        customView.findViewById(R.id.tab_item_indicator).setAlpha(1.0F);
        TextView tabName = customView.findViewById(R.id.real_msg_tab_name_tv);
        tabName.setAlpha(1.0F);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        customView.findViewById(R.id.tab_item_indicator).setAlpha(0.7F);
        TextView tabName = customView.findViewById(R.id.real_msg_tab_name_tv);
        tabName.setAlpha(0.7F);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
