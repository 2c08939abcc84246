/*
 * Keeps SwitchPagerView's auto-scroll in step with manual swipes and logs each banner's first
 * exposure. onPageSelected writes the owner's currentPage and restarts its five-second timer, so
 * the next automatic step continues from the page the user chose.
 */
package com.ev.live.ui.detail.widget;

import androidx.viewpager.widget.ViewPager;

import api.model.BannerDto;

import analytics.Analytics;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final SwitchPagerView owner;

    public PageChangeListener(SwitchPagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.currentPage = position;
        owner.autoScrollHandler.removeMessages(SwitchPagerView.AutoScrollHandler.CHANGE_PAGE);
        owner.autoScrollHandler.sendEmptyMessageDelayed(SwitchPagerView.AutoScrollHandler.CHANGE_PAGE, 5 * 1000);
        // The timer is rescheduled even when there are no items; only the exposure logging needs
        // the list.
        if (owner.items == null) return;
        if (owner.items.size() > 0) {
            // Page positions grow without bound in the owner's pager, so the position is folded
            // into the list. With 4 stored items, position 6 reads index 2.
            int r = position % owner.items.size();
            BannerDto banner = owner.items.get(r);
            // The exposed flag lives on the banner object, so each one is logged at most once
            // until new objects are set.
            if (!banner.exposed) {
                Analytics.logEventWithFlag(SwitchPagerView.buildClickBundle(banner), "main_u_top_banner_exp", true);
                banner.exposed = true;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
