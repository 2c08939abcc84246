package com.ev.live.master.guidance;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import app.live.util.LogUtils;

public final class TabSelectionListener implements TabLayout.d_2 {
    // selected
    @Override
    public final void a(TabLayout.Tab tab) {
        LogUtils.writeLog("selected = " + tab.d);
        View viewContainer = tab.e;
        // Returns early when tab.e is null. Otherwise that view must contain both
        // tab_item_indicator and tab_item_text, or the calls below throw.
        if(viewContainer == null)
            return;
        View indicator = viewContainer.findViewById(R.id.tab_item_indicator);
        TextView textView = viewContainer.findViewById(R.id.tab_item_text);
        textView.setTextColor(Color.WHITE);
        indicator.setVisibility(View.VISIBLE);
    }
    // unselected
    @Override
    public final void b(TabLayout.Tab tab) {
        LogUtils.writeLog("unselected = " + tab.d);
        View viewContainer = tab.e;
        if(viewContainer == null)
            return;
        View indicator = viewContainer.findViewById(R.id.tab_item_indicator);
        TextView textView = viewContainer.findViewById(R.id.tab_item_text);
        // Undoes exactly what selection sets. GONE also drops the indicator's space from the
        // layout.
        textView.setTextColor(0xFF796D92);
        indicator.setVisibility(View.GONE);
    }
    // reselected
    @Override
    public final void c() { }
}
