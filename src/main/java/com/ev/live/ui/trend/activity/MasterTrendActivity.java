/*
 * Shows trend pages in a ViewPager with two custom tabs, one for posts and one for comments.
 * onCreate hands the intent's extras to TrendPagerAdapter, links the TabLayout to the pager, and
 * then adds both tabs with inflated views from createTabView. tabListener restyles those views as
 * the selection changes. A source_extra_key of source_comment opens page 1. The liveData field is
 * observed with a TrendDataObserver that is given this activity.
 */
package com.ev.live.ui.trend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import f.p.e0;

import g.app.common.util.ScreenUtils;
import g.app.live.ui.trend.adapter.TrendPagerAdapter;
import g.app.live.ui.trend.listener.TrendDataObserver;
import g.app.live.ui.trend.listener.TrendPageChangeListener;
import g.app.live.ui.trend.model.TrendData;
import g.support.text.format.LogFormat;

public class MasterTrendActivity extends BaseActivity implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Bundle extras;
    public TrendPagerAdapter pagerAdapter;
    public e0<TrendData> liveData = new e0<>();

    /**
     * Bundle entries are copied onto the intent and reach the pager adapter through getExtras in
     * onCreate. A null bundle starts the screen with no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, MasterTrendActivity.class);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_trend_activity_layout);
        ScreenUtils.setup(this, false);
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        tabLayout = (TabLayout) findViewById(R.id.trend_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.trend_page_viewpager);

        // extras may be null here if the intent carried none; it is passed to the adapter as is.
        pagerAdapter = new TrendPagerAdapter(getSupportFragmentManager(), extras);
        viewPager.setAdapter(pagerAdapter);

        View pageBack = findViewById(R.id.trend_page_back);
        pageBack.setOnClickListener(this);

        tabLayout.a(tabListener);
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.l();

        // The post tab is added first and the comment tab second, each using a view from
        // createTabView.
        TabLayout.g_2 postTab = tabLayout.j();
        View postTabView = createTabView(getString(R.string.master_trend_activity_post));
        postTab.e = postTabView;
        postTab.b();
        tabLayout.b(postTab, tabLayout.a.isEmpty());

        TabLayout.g_2 commentTab = tabLayout.j();
        View commentTabView = createTabView(getString(R.string.master_trend_activity_comment));
        commentTab.e = commentTabView;
        commentTab.b();
        tabLayout.b(commentTab, tabLayout.a.isEmpty());

        viewPager.addOnPageChangeListener(new TrendPageChangeListener(this));
        if (extras != null) {
            // Only the exact value source_comment selects page 1. A different value, no key or no
            // extras leave the pager on its first page.
            if ("source_comment".equals(extras.getString("source_extra_key"))) {
                viewPager.setCurrentItem(1);
            }
        }

        liveData.f(this, new TrendDataObserver(this));
    }

    /**
     * The view is inflated with no parent and holds both the tab_item_text title and the
     * tab_item_indicator view that tabListener reads. Any tab view used with the listener needs
     * both ids, because they are dereferenced without null checks.
     */
    public final View createTabView(String name) {
        View tabView = LayoutInflater.from(this).inflate(
                R.layout.master_trend_tab_item_layout, null);

        TextView nameTv = (TextView)tabView.findViewById(R.id.tab_item_text);
        nameTv.setText(name);

        return tabView;
    }

    /**
     * The first callback does nothing. b logs "selected" and c logs "unselected", and each returns
     * early when the tab has no custom view.
     */
    public TabLayout.d_2 tabListener = new TabLayout.d_2() {
        @Override
        public void a(TabLayout.g_2 tab) {
        }

        @Override
        public void b(TabLayout.g_2 tab) {
            LogFormat.logBuilder(LogFormat.newBuilder("selected = "), tab.d);
            View tabView = tab.e;
            if (tabView == null) {
                return;
            }
            View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
            TextView title = (TextView)tabView.findViewById(R.id.tab_item_text);
            // Selected and unselected styling are kept in pairs: here the text color is -1 and the
            // indicator is shown, while c sets 0xFF796D92 and hides the indicator.
            title.setTextColor(-1);
            indicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void c(TabLayout.g_2 tab) {
            Log.d("LIVE_APP", LogFormat.newBuilder("unselected = ").append(tab.d).toString());
            View tabView = tab.e;
            if (tabView == null) {
                return;
            }
            View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
            TextView title = (TextView)tabView.findViewById(R.id.tab_item_text);
            title.setTextColor(0xFF796D92);
            indicatorView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.trend_page_back) {
            finish();
        }
    }

    /**
     * Only delegates to the superclass. getIntent still returns the first intent, so the adapter
     * and the page choice keep the original extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
