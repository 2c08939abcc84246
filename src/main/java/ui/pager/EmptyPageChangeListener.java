/*
 * Every ViewPager page-change callback here has an empty body, so registering this listener reacts
 * to no scroll, selection or state change.
 */
package ui.pager;

import androidx.viewpager.widget.ViewPager;

public final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

    }

    @Override
    public final void onPageSelected(int position) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
