/*
 * Runs a two-page onboarding pager and then opens MainActivity. onCreate builds a PageInfo for
 * each page, inflates one view from it and adds a matching star indicator, so guideItems,
 * pageViews and starViews share index order. onPageSelected keeps only the current page's star
 * selected. The skip button, and the next button on the last page, both call goToMain. goToMain
 * reports how many seconds the guide was open, measured from startTime, which is set at the end of
 * onCreate.
 */
package com.ev.live.ui.guide;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.device.DeviceInfo;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;

import java.util.ArrayList;

import live.pager.PageInfo;
import live.pager.ViewListPagerAdapter;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public LinearLayout starLayout;

    public ArrayList<View> pageViews;

    /**
     * One indicator per page, indexed like the pager positions.
     */
    public ImageView[] starViews;
    public ArrayList<PageInfo> guideItems;

    /**
     * Wall-clock seconds at which setup finished; goToMain subtracts it to get the duration.
     */
    public long startTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if (StatusBarUtils.isXiaomi()) {
            StatusBarUtils.setTransparentStatusBar(this.getWindow());
        }
        StatusBarUtils.setLightStatusBar(GuideActivity.this, true);
        findViewById(R.id.guide_skip_tv).setOnClickListener(this);
        findViewById(R.id.guide_next_iv).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        starLayout = (LinearLayout) findViewById(R.id.guide_star_layout);

        viewPager.addOnPageChangeListener(this);

        // Sizes all three lists and the loop below. guideItems must hold this many entries, or
        // get(i) throws.
        final int pageSize = 2;
        starViews = new ImageView[pageSize];
        pageViews = new ArrayList<>(pageSize);
        starLayout.removeAllViews();

        guideItems = new ArrayList<>(pageSize);
        PageInfo guide1 = new PageInfo();
        // pageIndex carries the title string resource, pageCount the body text resource and
        // pageOffset the image resource, which is how the loop below reads them.
        guide1.pageIndex = R.string.guide_title_1;
        guide1.pageCount = R.string.guide_content_1;
        guide1.pageOffset = R.drawable.user_default;
        guideItems.add(guide1);

        PageInfo guide2 = new PageInfo();
        guide2.pageIndex = R.string.guide_title_2;
        // Only the second page's body text depends on the device region.
        if (DeviceInfo.isIndianRegion()) {
            guide2.pageCount = R.string.guide_content_2_in;
        } else {
            guide2.pageCount = R.string.guide_content_2;
        }
        guide2.pageOffset = R.drawable.user_default;
        guideItems.add(guide2);

        View item;
        PageInfo info;
        for (int i = 0; i < pageSize; i++) {
            info = guideItems.get(i);
            // Inflating with a null parent and attach set to false leaves each page view
            // unattached.
            item = LayoutInflater.from(this).inflate(R.layout.guide_page_item_layout, null, false);
            ImageView iv = (ImageView) item.findViewById(R.id.guide_item_iv);
            TextView titleTv = (TextView) item.findViewById(R.id.guide_item_title_tv);
            TextView msgTv = (TextView) item.findViewById(R.id.guide_item_msg_tv);
            if (info != null) {
                iv.setImageResource(info.pageOffset);
                titleTv.setText(info.pageIndex);
                msgTv.setText(info.pageCount);
            }

            pageViews.add(item);

            ImageView starView;
            starView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels: 10 on the left and 10 on the right of each star.
            params.setMargins(10, 0, 10, 0);
            starView.setLayoutParams(params);
            starView.setImageResource(R.drawable.guide_star_iv);
            // Only the first star starts selected, matching the pager's initial position 0.
            starView.setSelected(i == 0);
            starViews[i] = starView;
            starLayout.addView(starView);
        }

        ViewListPagerAdapter listPagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(listPagerAdapter);

        Analytics.trackEvent(null, "event_u_onboarding_pv");
        startTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_skip_tv: {
                goToMain();
            }
            break;
            case R.id.guide_next_iv: {
                // With two pages, index 0 moves on to page 1. Any later index ends the guide the
                // same way the skip button does.
                if (null != viewPager) {
                    int index = viewPager.getCurrentItem();
                    if (0 == index) {
                        viewPager.setCurrentItem(1);
                    } else {
                        goToMain();
                    }
                }
            }
            break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The bounds check stops a position past the last star from indexing outside the array.
        if (null != starViews && position < starViews.length) {
            for (int j = 0; j < starViews.length; ++j) {
                starViews[j].setSelected(j == position);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public final void goToMain() {
        // Integer seconds, so a stay under one second reports 0. For example, startTime 1000 and a
        // current time of 1045 give a "duration" of 45 in the finish event.
        long time = System.currentTimeMillis() / 1000 - startTime;

        Bundle bundle = new Bundle();
        bundle.putLong("duration", time);
        Analytics.trackEvent(bundle, "event_u_onboarding_finish_click");
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the guide from the task, so going back from MainActivity does not return
        // to it.
        finish();
    }
}
