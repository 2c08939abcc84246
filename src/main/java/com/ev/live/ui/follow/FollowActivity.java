/*
 * Builds a following screen whose pages are one FollowMasterFragment per channel, chosen from the
 * "isSupport" intent extra. onCreate makes the channel list, wires the tab layout to the view
 * pager, and replaces the adapter's fragment list with newly made fragments. It hands the same
 * list to the tab layout, so tabs and pages share one order. With the extra equal to "1" there are
 * two channels, membership then normal, and the tab strip is shown. Otherwise only the normal
 * channel exists and the strip is hidden. The click handler closes the screen or opens the
 * greeting edit dialog.
 */
package com.ev.live.ui.follow;

import app.util2.StatusBarUtils;

import helper.FragmentTransactionHelper;

import app.ui.EditHelloDialog;

import follow.CallbackAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.model.ServiceCard;

import app.follow.FollowMasterFragment;

import app.following.MasterPagerAdapter;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.CustomViewPager;
import com.ev.live.widget.LiveOrderTabLayout;

import java.util.ArrayList;

public class FollowActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public EditHelloDialog helloDialog;
    /**
     * Raw "isSupport" extra. Only the exact string "1" enables the membership channel; null or any
     * other value leaves it off.
     */
    public String supportFlag;
    public String helloText;

    /**
     * ServiceCard entries in page order, built once in onCreate and used both by the fragment
     * setup loop and by the tab layout.
     */
    public ArrayList channelTabs;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_order_back: {
                finish();
            }
            break;
            case R.id.edit_hello: {
                // A new dialog is made on every tap and seeded with helloText; the field keeps
                // only the latest one.
                helloDialog = new EditHelloDialog(this, helloText);
                helloDialog.listener = new CallbackAdapter(this, 0);
                helloDialog.show();
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(FollowActivity.this, false);
        setContentView(com.ev.live.R.layout.activity_follow);
        Intent intent = getIntent();
        if (intent != null) {
            supportFlag = intent.getStringExtra("isSupport");
        }
        channelTabs = new ArrayList();
        if (TextUtils.equals("1", supportFlag)) {
            ServiceCard card = new ServiceCard();
            card.id = "1";
            card.title = getString(com.ev.live.R.string.follow_membership);
            channelTabs.add(card);
        }
        // The normal channel is always added, so the list is never empty and holds one or two
        // cards.
        ServiceCard card = new ServiceCard();
        card.id = "2";
        card.title = getString(com.ev.live.R.string.follow_normal);
        channelTabs.add(card);

        findViewById(com.ev.live.R.id.live_order_back).setOnClickListener(this);
        findViewById(com.ev.live.R.id.edit_hello).setOnClickListener(this);
        LiveOrderTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.whiteStyle = true;
        CustomViewPager viewPager = findViewById(R.id.fragment_viewpager);
        tabLayout.tabLayout.addOnTabSelectedListener(tabLayout.tabListener);
        tabLayout.tabLayout.setupWithViewPager(viewPager, false);

        MasterPagerAdapter adapter = new MasterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages of the two-channel case alive instead of rebuilding them
        // on swipe.
        viewPager.setOffscreenPageLimit(2);

        // Replace the adapter's fragments with one fragment per channel tab
        ArrayList tabs = channelTabs;
        ArrayList oldFragments = adapter.fragments;
        // Any fragments the adapter already holds are first removed from its FragmentManager.
        // executePendingTransactions completes that removal right away, before the new fragments
        // are added to the list.
        if (oldFragments != null && oldFragments.size() > 0) {
            FragmentManager fragmentManager = adapter.fragmentManager;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : (ArrayList<Fragment>) adapter.fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            adapter.fragmentManager.executePendingTransactions();
        }
        if (tabs != null && tabs.size() > 0) {
            adapter.fragments.clear();
            int size = tabs.size();
            for (int i = 0; i < size; i++) {
                ServiceCard tab = (ServiceCard) tabs.get(i);
                Fragment fragment = new FollowMasterFragment();
                Bundle args = new Bundle();
                // The card id, "1" or "2", reaches each fragment as its "channel_id" argument.
                args.putString("channel_id", tab.id);
                fragment.setArguments(args);
                adapter.fragments.add(fragment);
            }
        }
        adapter.notifyDataSetChanged();
        tabLayout.setDataList(channelTabs);

        // The tab strip is shown only in the two-channel case, which matches the list built above.
        if (TextUtils.equals("1", supportFlag)) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }
}
