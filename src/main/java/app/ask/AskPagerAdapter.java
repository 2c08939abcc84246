/*
 * Supplies a ViewPager with two AskFragment pages: the first is built with source "source_asking"
 * and the second with "source_asked", and each gets an empty argument Bundle. The constructor
 * fills the list and notifies the pager, and getItem and getCount then read that list by position.
 * Because getItemPosition reports every page as gone, the pager drops and recreates its pages
 * whenever notifyDataSetChanged is called.
 */
package app.ask;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.live.fragments.BaseLiveFragment;
import app.master.ask.AskFragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class AskPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList fragments = new ArrayList<Fragment>();
    public FragmentManager fragmentManager;

    public AskPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        // 先检查是否已经有Fragment了
        if (fragments.size() > 0) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // The list is cleared before the two pages are added, so it holds exactly these two
        // whatever it held before.
        fragments.clear();

        Bundle bundle = new Bundle();
        Fragment inviteFragment = new AskFragment("source_asking");
        inviteFragment.setArguments(bundle);
        fragments.add(inviteFragment);

        bundle = new Bundle();
        Fragment callingFragment = new AskFragment("source_asked");
        callingFragment.setArguments(bundle);
        fragments.add(callingFragment);

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE, so pages are rebuilt on every data change
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the asking page and position 1 the asked page. The cast requires each
        // stored fragment to be a BaseLiveFragment.
        BaseLiveFragment f = (BaseLiveFragment) fragments.get(position);
        return f;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
