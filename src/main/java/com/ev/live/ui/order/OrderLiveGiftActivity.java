/*
 * Shows a two-tab order screen. Both titles come from ServiceCards built here with ids "1" and
 * "2", and the pages are OrderTabFragments with channel_id "0" and "1". GiftPagerAdapter serves
 * the pages from its own fragment list. Because it reports every page as POSITION_NONE,
 * notifyDataSetChanged recreates all of them. It saves no state.
 */
package com.ev.live.ui.order;

import helper.FragmentTransactionHelper;

import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.model.ServiceCard;

import app.live.fragments.BaseLiveFragment;
import app.liveorder.OrderTabFragment;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.widget.TextTabLayout;

import java.util.ArrayList;

public class OrderLiveGiftActivity extends PendingSchemeActivity implements View.OnClickListener {
    public TextTabLayout tabLayout;
    public ViewPager viewPager;

    public GiftPagerAdapter pagerAdapter;
    /**
     * Raw list of the two ServiceCards that give the tab titles.
     */
    public ArrayList tabs;

    /**
     * Matches no view id, so clicks have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default: {
                break;
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.live_order_activity);
        tabs = new ArrayList<>();
        ServiceCard card = new ServiceCard();
        card.id = "1";
        card.title = getString(R.string.live_order_tab_consultion);
        ServiceCard card2 = new ServiceCard();
        card2.id = "2";
        card2.title = getString(R.string.live_order_tab_gift);
        tabs.add(card);
        tabs.add(card2);
        viewPager = (ViewPager) findViewById(R.id.home_fragment_viewpager);
        tabLayout = (TextTabLayout) findViewById(R.id.live_order_tab_layout);
        tabLayout.bindViewPager(viewPager);
        pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive alongside the current one.
        viewPager.setOffscreenPageLimit(2);
        if (pagerAdapter.fragments != null && pagerAdapter.fragments.size() > 0) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = pagerAdapter.fragmentManager.beginTransaction();
            for (Fragment f: (ArrayList<Fragment>) pagerAdapter.fragments) {
                fragmentTransaction.remove(f);
            }
            fragmentTransaction.commitAllowingStateLoss();
            pagerAdapter.fragmentManager.executePendingTransactions();
        }
        pagerAdapter.fragments.clear();
        // Each page's channel_id is its loop index as a string, "0" then "1".
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new OrderTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("channel_id", i + "");
            fragment.setArguments(bundle);
            pagerAdapter.fragments.add(fragment);
        }

        // The adapter is refreshed before the tab titles are set.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setDataList(tabs);
    }

    public final class GiftPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentManager fragmentManager;
        /**
         * Raw list; getItem casts each entry to BaseLiveFragment, so only fragments of that type
         * may be added.
         */
        public ArrayList fragments;

        public GiftPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new ArrayList();
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as gone on each refresh, so the pager rebuilds its pages from the
            // fragment list.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (BaseLiveFragment) fragments.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is saved for the pager.
            return null;
        }
    }

}
