/*
 * Screen with two tabs backed by a ViewPager and a CommentTabAdapter. launch carries the caller's
 * extras in. onCreate reads those extras, attaches the pager, and registers the tab-styling
 * listener. It then replaces the pager-generated tabs with two custom-view tabs and picks the
 * starting page from the "source_extra_key" extra. The two LiveData fields are observed with this
 * activity as lifecycle owner, and the back view finishes the screen.
 */
package com.ev.live.master.guidance;

import app.util2.StatusBarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import live.ui.pager.CommentTabAdapter;

import moment.Moment;

import app.live.observer.LiveEventObserver;

import app.live.masterblock.DispatchObserver;

import app.master.home.MomentsPageListener;

public class MasterTrendActivity extends BaseActivity implements View.OnClickListener{
    public static final int DEFAULT_PAGE = 0;
    /**
     * Values posted to these public LiveData fields reach the observers registered at the end of
     * onCreate, and only while this activity is at least started.
     */
    public MutableLiveData<Moment> postsData  = new MutableLiveData<>();
    public MutableLiveData<Moment> commentsData  = new MutableLiveData<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CommentTabAdapter pagerAdapter;
    public TabSelectionListener tabListener = new TabSelectionListener();
    public Bundle extras;

    /**
     * With null extras nothing is attached, and the screen opens on the first page.
     */
    public static void launch(Context context, Bundle extras) {
        Intent launcherIntent = new Intent(context, MasterTrendActivity.class);
        if (extras != null) {
            launcherIntent.putExtras(extras);
        }
        context.startActivity(launcherIntent);
    }

    /** Closes the wait dialog shown while a moment is deleted. */
    public final void hideLoading() {
        dismissTipDialog();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.master_trend_activity_layout);

        StatusBarUtils.setLightStatusBar(this,false);
        // extras can stay null here. The page check below tests for null before reading it.
        if(getIntent() != null)
            extras = getIntent().getExtras();

        tabLayout = findViewById( R.id.trend_tab_layout);
        viewPager = findViewById( R.id.trend_page_viewpager );
        pagerAdapter = new CommentTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        findViewById(R.id.trend_page_back).setOnClickListener(this);

        // The styling listener is added before any tab exists, so it also receives the selection
        // that TabLayout makes when the first tab is added.
        tabLayout.addOnTabSelectedListener(tabListener);
        // setupWithViewPager fills tabs from the adapter and keeps tab and page selection in sync.
        // Passing false stops adapter changes from regenerating tabs. The generated tabs are then
        // replaced by the custom ones below.
        tabLayout.setupWithViewPager( viewPager ,false);
        tabLayout.removeAllTabs(); //清空所有tabs
        TabLayout.Tab tabPost = tabLayout.newTab();
        String topicTitle = this.getString( R.string.master_trend_activity_post );
        View rootView = LayoutInflater.from(this).inflate( R.layout.master_trend_tab_item_layout, null);
        TextView labelPost = rootView.findViewById( R.id.tab_item_text );
        labelPost.setText( topicTitle );
        // The custom view must be set before addTab: adding the first tab selects it, and
        // TabSelectionListener returns early without a custom view, leaving that tab unstyled.
        tabPost.setCustomView(rootView);
        tabLayout.addTab(tabPost); //将tab添加到indicators

        // Tab positions follow insertion order, so this second tab drives pager page 1.
        TabLayout.Tab tabTransactions = tabLayout.newTab();
        String watchTitle = this.getString( R.string.master_trend_activity_comment );
        View rootView1 = LayoutInflater.from(this).inflate( R.layout.master_trend_tab_item_layout, null);
        TextView watchLabel = rootView1.findViewById( R.id.tab_item_text );
        watchLabel.setText( watchTitle );
        tabTransactions.setCustomView(rootView1);
        tabLayout.addTab(tabTransactions); //将tab添加到indicators

        viewPager.addOnPageChangeListener(new MomentsPageListener());
        // Only "source_comment" switches to page 1. "source_post", any other value or missing
        // extras leave the pager on page 0.
        if(extras != null && "source_comment".equals(extras.getString("source_extra_key")))
            viewPager.setCurrentItem(1);

        // Both observers are constructed with this activity and the value 1, and are removed
        // automatically when the activity is destroyed.
        postsData.observe(this, new LiveEventObserver(this, 1));
        commentsData.observe(this, new DispatchObserver(this, 1));
    }
    @Override
    public final void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any other id is ignored.
        if(v.getId() == R.id.trend_page_back)
            finish();
    }
}
