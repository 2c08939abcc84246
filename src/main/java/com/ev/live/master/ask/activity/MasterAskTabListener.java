package com.ev.live.master.ask.activity;

import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

import app.live.util.LogUtils;

/**
 * Restyles a tab's custom view: selected tabs get white text and a visible indicator, unselected
 * tabs get muted text and no indicator.
 */
public final class MasterAskTabListener implements TabLayout.d_2 {
	@Override
	public final void a(TabLayout.g_2 tab) {
		LogUtils.writeLogLine(new StringBuilder("selected = ").append(tab.d).toString());
		// Tabs without a custom view are skipped, since both lookups need it.
		if (tab.e == null) {
			return;
		}
		View tabView = tab.e;
		View indicator = tabView.findViewById(R.id.tab_item_indicator);
		TextView textView = tabView.findViewById(R.id.tab_item_text);
		textView.setTextColor(0xFFFFFFFF);
		indicator.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void c() {
	
	}
	
	@Override
	public final void b(TabLayout.g_2 tab) {
		LogUtils.logDebug("unselected = " + tab.d);
		if (tab.e == null) {
			return;
		}
		
		View tabView = tab.e;
		View indicator = tabView.findViewById(R.id.tab_item_indicator);
		TextView textView = tabView.findViewById(R.id.tab_item_text);
		textView.setTextColor(0xFF796D92);
		indicator.setVisibility(View.GONE);
	}
}
