/*
 * Shows the video report order list as tabs over a ViewPager, with pages from LivePagerAdapter and
 * the tab layout bound to the pager. Results arrive in the view model's tertiaryState, which a
 * ResultObserver watches from onCreate, so it is in place before the first request in onResume. A
 * LanguageGuideHelper follows the activity lifecycle as an observer.
 */
package com.ev.live.ui.videoreport.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import api.model.OrderPage;

import app.live.tab.ConsultOrderRepository;

import app.util2.StatusBarUtils;

import live.observer.ResultObserver;

import ui.adapter.LivePagerAdapter;

import viewmodel.PagedStateViewModel;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.videoreport.helper.LanguageGuideHelper;
import com.ev.live.widget.TextTabLayout;

public class VideoReportOrderActivity extends PendingSchemeActivity implements View.OnClickListener {

    public static final int sInitialTab = 0;

    public ViewPager viewPager;

    /**
     * Order type passed with each list request.
     */
    public int tabType = 1;

    public int pageIndex = 0;

    public PagedStateViewModel viewModel;

    public TextTabLayout tabLayout;

    public LivePagerAdapter pagerAdapter;
    public OrderPage orderHelper;

    public LanguageGuideHelper languageGuideHelper;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_vider_report_order_list);
        viewModel = new ViewModelProvider(this).get(PagedStateViewModel.class);
        viewModel.tertiaryState.observe(this, new ResultObserver(this, 18));
        viewPager = findViewById(R.id.home_fragment_viewpager);
        tabLayout = findViewById(R.id.live_order_tab_layout);
        tabLayout.bindViewPager(this.viewPager);
        pagerAdapter = new LivePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(this.pagerAdapter);
        languageGuideHelper = new LanguageGuideHelper();
        getLifecycle().addObserver(languageGuideHelper);
    }

    @Override
    public final void onResume() {
        super.onResume();
        showTipDialog();
        // Each resume shows the loading dialog and reloads page 1 for tabType, so returning to the
        // screen refreshes the list from the start.
        ConsultOrderRepository.loadConsultOrderList(1, tabType, this.viewModel.tertiaryState);
    }
}
