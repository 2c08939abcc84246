/*
 * Pages through the BaseLiveFragment instances held in fragments; the page count follows that
 * list's size.
 */
package app.following;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.live.fragments.BaseLiveFragment;

public final class MasterPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList fragments = new ArrayList();
    public FragmentManager fragmentManager;

    @Override
    public final int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is treated as
        // gone and rebuilt from fragments.
        return -2;
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (BaseLiveFragment) this.fragments.get(position);
    }

    @Override
    public final Parcelable saveState() {
        // Returning null saves no page state with the pager.
        return null;
    }

    public MasterPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }
}
