/*
 * Builds two CalendarFragment pages once, with arguments 1 and 2, and returns them by index. The
 * fixed count of 2 must match the list's size.
 */
package ui.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.live.callback2.CalendarFragment;

import java.util.ArrayList;

public final class CalendarPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList pages;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
        this.pages = new ArrayList();
        pages.add(new CalendarFragment(1));
        pages.add(new CalendarFragment(2));
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.pages.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
