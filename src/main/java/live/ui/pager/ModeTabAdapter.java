/*
 * Supplies a pager whose pages depend on a mode fixed at construction: mode 0 gives one master
 * posts page, and any other mode gives a trend page followed by a live tab page. refreshFragments
 * first removes the previously held fragments from the FragmentManager, then replaces the list and
 * notifies the pager. Because getItemPosition reports every page as gone, the pager then recreates
 * them. getFragmentAt falls back to a blank BaseLiveFragment for positions beyond the list.
 */
package live.ui.pager;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util2.AppUtils;

import app.live.fragments.BaseLiveFragment;

import java.util.ArrayList;
import java.util.Iterator;

import livetab.LiveTabFragment;

import app.master.home.MasterPostsFragment;

import app.trend2.TrendHomeFragment;

public final class ModeTabAdapter extends FragmentStatePagerAdapter {
	// 0 shows the master posts page; any other mode shows the trend and live tabs
	public final int mode;
	public ArrayList fragments;
	public FragmentManager fragmentManager;
	public Activity activity;

	/**
	 * Both branches set the same fields and call refreshFragments; the list already exists and is
	 * empty at that point, so commitFragments removes nothing on the first build.
	 */
	public ModeTabAdapter(FragmentManager manager, FragmentActivity fragmentActivity, int mode) {
		super(manager);
		this.fragments = new ArrayList();
		this.mode = mode;
		if (mode != 1) {
			this.fragments = new ArrayList();
			this.fragmentManager = manager;
			this.activity = fragmentActivity;
			refreshFragments();
			return;
		}
		this.fragmentManager = manager;
		this.activity = fragmentActivity;
		refreshFragments();
	}

	@Override
	public final Fragment getItem(int position) {
		switch (this.mode) {
			case 0:
				return getFragmentAt(position);
			default:
				return getFragmentAt(position);
		}
	}

	/**
	 * Example: in mode 0 the list holds one page, so position 1 returns a new blank
	 * BaseLiveFragment, while a negative position throws.
	 */
	public final BaseLiveFragment getFragmentAt(int position) {
		switch (this.mode) {
			case 0:
				if (position < this.fragments.size()) {
					return (BaseLiveFragment) this.fragments.get(position);
				}
				return new BaseLiveFragment();
			default:
				if (position < this.fragments.size()) {
					return (BaseLiveFragment) this.fragments.get(position);
				}
				return new BaseLiveFragment();
		}
	}

	/**
	 * Nothing happens when the list is null or empty, when AppUtils.isActivityAlive reports the
	 * activity gone, or when the manager's state is saved. Otherwise every held fragment is removed
	 * in one transaction, committed with commitAllowingStateLoss, before executePendingTransactions.
	 */
	public final void commitFragments() {
		switch (this.mode) {
			case 0:
				ArrayList arrayList = this.fragments;
				if (arrayList != null && arrayList.size() > 0 && AppUtils.isActivityAlive(this.activity)) {
					FragmentManager manager = this.fragmentManager;
					if (manager.isStateSaved()) {
						return;
					}
					FragmentTransaction transaction = manager.beginTransaction();
					Iterator it = this.fragments.iterator();
					while (it.hasNext()) {
						transaction.remove((Fragment) it.next());
					}
					transaction.commitAllowingStateLoss();
					this.fragmentManager.executePendingTransactions();
					return;
				}
				return;
			default:
				ArrayList arrayList2 = this.fragments;
				if (arrayList2 != null && arrayList2.size() > 0 && AppUtils.isActivityAlive(this.activity)) {
					FragmentManager manager2 = this.fragmentManager;
					if (manager2.isStateSaved()) {
						return;
					}
					FragmentTransaction transaction2 = manager2.beginTransaction();
					Iterator it2 = this.fragments.iterator();
					while (it2.hasNext()) {
						transaction2.remove((Fragment) it2.next());
					}
					transaction2.commitAllowingStateLoss();
					this.fragmentManager.executePendingTransactions();
					return;
				}
				return;
		}
	}

	public final void refreshFragments() {
		switch (this.mode) {
			case 0:
				// Removal has to come before clear, because once the list is cleared it no longer
				// refers to the old fragments that are still attached to the manager.
				commitFragments();
				this.fragments.clear();
				this.fragments.add(new MasterPostsFragment());
				notifyDataSetChanged();
				return;
			default:
				commitFragments();
				this.fragments.clear();
				this.fragments.add(new TrendHomeFragment());
				// In the non-zero modes the trend page sits at position 0 and the live tab at
				// position 1.
				this.fragments.add(new LiveTabFragment());
				notifyDataSetChanged();
				return;
		}
	}

	@Override
	public final int getCount() {
		switch (this.mode) {
			case 0:
				ArrayList arrayList = this.fragments;
				// A null list is reported as zero pages rather than throwing.
				return arrayList == null ? 0 : arrayList.size();
			default:
				ArrayList arrayList2 = this.fragments;
				return arrayList2 == null ? 0 : arrayList2.size();
		}
	}

	@Override
	public final int getItemPosition(Object obj) {
		// POSITION_NONE makes notifyDataSetChanged after refreshFragments rebuild every page from
		// the new list.
		return -2;
	}
}
