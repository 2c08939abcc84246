/*
 * Serves pages to a ViewPager from the fragments list, in list order.
 */
package ui.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.live.fragments.BaseLiveFragment;

import java.util.ArrayList;

public final class LivePagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList fragments;
    public FragmentManager fragmentManager;

    public LivePagerAdapter(FragmentManager manager) {
        super(manager);
        fragments = new ArrayList();
        fragmentManager = manager;
    }

    @Override
    public final Fragment getItem(int i) {
        // Elements of the raw list must be BaseLiveFragment instances, or this cast throws.
        return (BaseLiveFragment) fragments.get(i);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    /**
     * Returning null means no fragment state is saved for restoring the pager.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    // Always recreate pages when the data set changes
    @Override
    public final int getItemPosition(Object obj) {
        return POSITION_NONE;
    }
}
