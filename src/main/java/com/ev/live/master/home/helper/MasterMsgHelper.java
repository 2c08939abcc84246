/*
 * Sets up the two-page message area of the master home screen: an info page and an operation page,
 * each a MasterMsgView, shown in a ViewPager under a HomeTabLayout. onCreate runs when the owning
 * fragment is created; it builds both views, links the tabs to the pager and registers this helper
 * for page changes. Selecting a page scrolls its list back to the top. addMoreItem adds a closing
 * "more" entry to a notice list that is not empty.
 */
package com.ev.live.master.home.helper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import notice.NoticeInfo;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterMsgView;
import com.ev.live.template.widget.HomeTabLayout;
import com.ev.live.ui.main.MainActivity;

import app.live.click.ViewListPagerAdapter;

import java.util.ArrayList;

public class MasterMsgHelper implements DefaultLifecycleObserver, ViewPager.OnPageChangeListener {
    public Fragment fragment;
    public MasterMsgView infoView;
    public MasterMsgView operationView;
    public View rootView;
    public HomeTabLayout tabLayout;
    public ViewPager viewPager;
    public ViewListPagerAdapter viewListPagerAdapter;
    public MainActivity activity;

    public MasterMsgHelper(View view) {
        this.rootView = view;
    }

    /**
     * A null or empty list gets nothing, so the "more" row appears only after real notices. Type 0
     * gets the more-info title and any other type the more-operation title; valid is set to 2.
     * This needs activity, so onCreate must have run first.
     */
    public final void addMoreItem(int type, ArrayList datas) {
        if (datas != null && datas.size() > 0) {
            NoticeInfo noticeInfo = new NoticeInfo();
            noticeInfo.valid = 2;
            noticeInfo.type = type;
            if (type == 0) {
                noticeInfo.title = this.activity.getResources().getString(R.string.master_home_msg_more_info);
                datas.add(noticeInfo);
            } else {
                noticeInfo.title = this.activity.getResources().getString(R.string.master_home_msg_more_operation);
                datas.add(noticeInfo);
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        this.fragment = (Fragment) owner;
        // The hosting activity has to be a MainActivity or the cast throws.
        this.activity = (MainActivity) this.fragment.getActivity();
        this.tabLayout = (HomeTabLayout) this.rootView.findViewById(R.id.master_msg_tab_layout);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.master_msg_viewpager);
        this.tabLayout.setOnlyWhite();
        // Tab titles follow the page order below: info first, then operation.
        this.tabLayout.setTitles(new int[]{R.string.master_home_msg_info, R.string.master_home_msg_operation});
        ArrayList arrayList = new ArrayList();
        this.infoView = new MasterMsgView(this.activity);
        this.infoView.setMasterFragment(this.fragment);
        this.operationView = new MasterMsgView(this.activity);
        this.operationView.setMasterFragment(this.fragment);
        // List order sets the page index: 0 is info and 1 is operation.
        arrayList.add(this.infoView);
        arrayList.add(this.operationView);
        this.viewListPagerAdapter = new ViewListPagerAdapter(arrayList);
        this.viewPager.setAdapter(this.viewListPagerAdapter);
        this.tabLayout.setViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The index is checked against the adapter count. A page that is not a MasterMsgView, or
        // one with no list yet, is left as it is; otherwise its list jumps to position 0.
        if (i < this.viewListPagerAdapter.getCount()) {
            View view = this.viewListPagerAdapter.getView(i);
            if (view instanceof MasterMsgView) {
                RecyclerView recyclerView = ((MasterMsgView) view).recyclerView;
                if (recyclerView != null) {
                    ((MasterMsgView) view).recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
