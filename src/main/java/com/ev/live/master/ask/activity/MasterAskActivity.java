/*
 * Builds a two-tab pager screen: onCreate binds an AskPagerAdapter to the ViewPager and links a
 * TabLayout to it. It then replaces the tabs that linking creates with custom-view tabs, whose
 * highlighting comes from the MasterAskTabListener field. The back control closes the activity
 * through onClick. Tabs are added in the pager's page order, because tab positions map straight to
 * page indices.
 */
package com.ev.live.master.ask.activity;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import app.ask.AskPagerAdapter;
import ui.pager.EmptyPageChangeListener;

public class MasterAskActivity extends BaseActivity implements View.OnClickListener {
	public static final int INITIAL_TAB     = 0;

	public ViewPager        viewPager;
	public TabLayout        tabLayout;
	public MasterAskTabListener tabListener = new MasterAskTabListener();
	public AskPagerAdapter     pagerAdapter;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.trend_page_back) {
			finish();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master_ask_activity_layout);
		StatusBarUtils.setLightStatusBar(this, false);
		
		Intent intent = getIntent();
		if (intent != null) {
			intent.getExtras();
		}
		
		tabLayout = findViewById(R.id.ask_tab_layout);
		
		viewPager = findViewById(R.id.ask_page_viewpager);
		pagerAdapter = new AskPagerAdapter(getSupportFragmentManager());
		
		viewPager.setAdapter(pagerAdapter);
		findViewById(R.id.trend_page_back).setOnClickListener(this);
		
		// The listener is registered before any tab exists. Adding the first tab to an empty
		// TabLayout selects it automatically, so that tab is already styled as selected when it
		// appears.
		tabLayout.addOnTabSelectedListener(tabListener);
		// With autoRefresh false, the tabs are filled from the adapter only once, here.
		// removeAllTabs then clears those generated tabs so the custom ones below take their
		// places, while the tab-to-page syncing set up by this call stays in effect.
		tabLayout.setupWithViewPager(viewPager, false);
		tabLayout.removeAllTabs();

		// Each tab uses a custom view with a text and an indicator
		TabLayout.Tab newMessageTab = tabLayout.newTab();
		String newMessageTitle = getString(R.string.new_message_title);
		View newMessageView = LayoutInflater.from(this).inflate(R.layout.master_ask_tab_item_layout, null);
		((TextView) newMessageView.findViewById(R.id.tab_item_text)).setText(newMessageTitle);
		// The custom view is attached before addTab because the selection callback fired during
		// addTab looks it up and skips any tab without one.
		newMessageTab.setCustomView(newMessageView);
		tabLayout.addTab(newMessageTab);

		TabLayout.Tab myQueriesTab = tabLayout.newTab();
		String myQueriesTitle = getString(R.string.my_queries_title);
		View myQueriesView = LayoutInflater.from(this).inflate(R.layout.master_ask_tab_item_layout, null);
		((TextView) myQueriesView.findViewById(R.id.tab_item_text)).setText(myQueriesTitle);
		myQueriesTab.setCustomView(myQueriesView);
		tabLayout.addTab(myQueriesTab);

		viewPager.addOnPageChangeListener(new EmptyPageChangeListener());
		
		showTipDialog();
		
		// The entry event is logged only when SessionHelper.isLoggedIn() holds, with SessionHelper.getMasterId() sent as master_id.
		if (SessionHelper.isLoggedIn()) {
			Bundle bundle = new Bundle();
			bundle.putString("master_id", String.valueOf(SessionHelper.getMasterId()));
			Analytics.logEvent(bundle, "master_chatbot_enter");
		}
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
