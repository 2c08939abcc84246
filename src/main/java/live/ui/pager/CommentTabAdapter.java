/*
 * Supplies a pager with two fixed pages, a trend tab at position 0 and a post-comment tab at
 * position 1, built once in the constructor. The trend tab gets the logged-in master's id through
 * its arguments. Because getItemPosition reports every page as gone, each notifyDataSetChanged
 * makes the pager rebuild its pages from the list.
 */
package live.ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.chattab.comment.PostCommentFragment;

import app.live.fragments.BaseLiveFragment;

import java.util.ArrayList;
import java.util.Iterator;

import app.master.home.TrendTabFragment;


public final class CommentTabAdapter extends FragmentStatePagerAdapter {
	public ArrayList fragments = new ArrayList();
	public FragmentManager fragmentManager;

	public CommentTabAdapter(FragmentManager manager) {
		super(manager);
		this.fragmentManager = manager;
		if (this.fragments.size() > 0) {
			FragmentManager manager2 = this.fragmentManager;
			FragmentTransaction beginTransaction = manager2.beginTransaction();
			Iterator it = this.fragments.iterator();
			while (it.hasNext()) {
				beginTransaction.remove((Fragment) it.next());
			}
			beginTransaction.commitAllowingStateLoss();
			this.fragmentManager.executePendingTransactions();
		}
		// The list order sets the tab order: the trend tab is added first, the comment tab second.
		this.fragments.clear();
		ArrayList arrayList = this.fragments;
		TrendTabFragment trendTabFragment = new TrendTabFragment(0);
		Bundle bundle = new Bundle();
		// The trend tab's bundle carries "master_id", the decimal string of SessionHelper.getMasterId(), only when
		// SessionHelper.isLoggedIn() is true. Otherwise the bundle stays empty.
		if (SessionHelper.isLoggedIn()) {
			bundle.putString("master_id", String.valueOf(SessionHelper.getMasterId()));
		}
		trendTabFragment.setArguments(bundle);
		arrayList.add(trendTabFragment);
		this.fragments.add(new PostCommentFragment(0));
		notifyDataSetChanged();
	}

	@Override
	public final Fragment getItem(int position) {
		// The cast requires every stored page to be a BaseLiveFragment, and a position outside
		// 0..1 throws IndexOutOfBoundsException.
		return (BaseLiveFragment) this.fragments.get(position);
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}

	@Override
	public final int getItemPosition(Object obj) {
		// -2 is PagerAdapter.POSITION_NONE, which tells the pager that every existing page is
		// stale and must be created again.
		return -2;
	}
}
