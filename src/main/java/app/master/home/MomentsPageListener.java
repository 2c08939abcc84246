/*
 * Stores the current time in seconds under sp_check_moments_time_key whenever page 1 is selected;
 * MasterPostsFragment sends this stored value as view_moments_time.
 */
package app.master.home;

import app.util2.PrefsHelper;

import androidx.viewpager.widget.ViewPager;

public final class MomentsPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageSelected(int position) {
        if(position == 1){
            PrefsHelper.putLong("sp_check_moments_time_key",System.currentTimeMillis()/1000);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
