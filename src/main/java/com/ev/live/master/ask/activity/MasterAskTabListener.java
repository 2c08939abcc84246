/*
 * Restyles tabs that carry a custom view: a selected tab gets white text and a visible indicator,
 * and an unselected one gets the muted text colour with its indicator removed from layout. Tabs
 * without a custom view are only logged, and reselecting a tab changes nothing.
 */
package com.ev.live.master.ask.activity;

import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import app.live.util.LogUtils;

public final class MasterAskTabListener implements TabLayout.OnTabSelectedListener {
	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		LogUtils.writeLogLine(new StringBuilder("selected = ").append(tab.getPosition()).toString());
		if (tab.getCustomView() == null) {
			return;
		}
		View tabView = tab.getCustomView();
		View indicator = tabView.findViewById(R.id.tab_item_indicator);
		TextView textView = tabView.findViewById(R.id.tab_item_text);
		textView.setTextColor(0xFFFFFFFF);
		indicator.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	
	}
	
	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
		LogUtils.logDebug("unselected = " + tab.getPosition());
		if (tab.getCustomView() == null) {
			return;
		}
		
		View tabView = tab.getCustomView();
		View indicator = tabView.findViewById(R.id.tab_item_indicator);
		TextView textView = tabView.findViewById(R.id.tab_item_text);
		textView.setTextColor(0xFF796D92);
		// GONE rather than INVISIBLE, so the hidden indicator takes up no space in the tab.
		indicator.setVisibility(View.GONE);
	}
}
