/*
 * Holds the main screen's tab fragments for a ViewPager, in one of two modes. The one-argument
 * constructor (mode 1) starts with no pages, and every item reports POSITION_NONE so pages are
 * rebuilt on each notify. The two-argument constructor (mode 0) first removes all fragments from
 * the manager. It then fills pages for master mode (three tabs) or user mode (four tabs) and
 * writes the matching tab indices into MainActivity's static fields. getItem and getFragment only
 * read from pages and never create fragments.
 */
package app.mainpager;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.guidance.GuidanceFragment;
import app.history.HomeFragment;
import app.live.fragments.BaseLiveFragment;
import app.master.home.MasterGuidanceFragment;
import app.master.home2.MasterHomeFragment;
import app.master.home2.MasterMineFragment;
import app.message.center.MessageCenterFragment;
import app.user.events.UserCenterFragment;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class MainPagerAdapter extends FragmentStatePagerAdapter {
    public final int mode;
    /**
     * Raw list of fragments. In mode 1, getItem casts each entry to BaseLiveFragment, so any other
     * type throws ClassCastException.
     */
    public ArrayList pages = new ArrayList<>();
    /**
     * Holds the FragmentManager or the label string, depending on the constructor; nothing in this
     * adapter reads it.
     */
    public Object extra;


    /**
     * pages stays empty here, so getCount is 0 until entries are added to pages and
     * notifyDataSetChanged is called.
     */
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        mode = 1;
        this.extra = fm;
    }

    @Override
    public int getCount() {
        switch (this.mode) {
            case 0:
                return pages.size();
            default:
                return pages.size();
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null stores nothing for the pager, so fragment states kept by the base class
        // are not saved with it.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        switch (this.mode) {
            case 1:
                // POSITION_NONE makes the pager drop and request again every page on each
                // notifyDataSetChanged.
                return POSITION_NONE;
            default:
                return super.getItemPosition(object);
        }
    }

    public Fragment getFragment(int position) {
        return (Fragment) pages.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        switch (this.mode) {
            case 0:


                return (Fragment) pages.get(position);
            default:
                return (BaseLiveFragment) pages.get(position);
        }
    }

    public MainPagerAdapter(FragmentManager fm, String extra) {
        super(fm);
        mode = 0;
        this.extra = extra;
        // drop fragments still attached from an earlier adapter
        FragmentTransaction transaction = fm.beginTransaction();

        List<Fragment> fragments = fm.getFragments();
        // Removes every fragment the manager currently holds, not only pager pages.
        // commitAllowingStateLoss does not throw after state is saved, and it applies the removal
        // asynchronously.
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        pages.clear();
        if (SessionHelper.isMasterMode()) {


            MasterHomeFragment masterHomeFragment = new MasterHomeFragment();
            // The constructor's label is passed only to the master home tab.
            masterHomeFragment.label = (String) extra;


            MasterMineFragment minerFragment = new MasterMineFragment();
            MasterGuidanceFragment masterGuidanceFragment = new MasterGuidanceFragment();
            pages.add(masterHomeFragment);
            pages.add(masterGuidanceFragment);
            pages.add(minerFragment);
            // Master mode has no message tab, so TAB_MSG is -1. TAB_LIVE 1 matches the guidance
            // fragment at index 1, and TAB_USER 2 matches the mine fragment at index 2.
            MainActivity.TAB_USER = 2;
            MainActivity.TAB_LIVE = 1;
            MainActivity.TAB_MSG = -1;
            MainActivity.TAB_COUNT = 3;
            MainActivity.currentTab = 0;
        } else {


            HomeFragment homeFragment = new HomeFragment();
            GuidanceFragment guidanceFragment = new GuidanceFragment();
            MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
            UserCenterFragment userCenterFragment = new UserCenterFragment();
            // In user mode these indices match the add order below: home 0, guidance 1, message
            // center 2, user center 3.
            MainActivity.TAB_LIVE = 1;
            MainActivity.TAB_MSG = 2;
            MainActivity.TAB_USER = 3;
            MainActivity.TAB_COUNT = 4;
            MainActivity.currentTab = 0;
            pages.add(homeFragment);
            pages.add(guidanceFragment);
            pages.add(messageCenterFragment);
            pages.add(userCenterFragment);
        }
        // Tells the pager that the page list now has its fixed three or four entries.
        notifyDataSetChanged();
    }
}
