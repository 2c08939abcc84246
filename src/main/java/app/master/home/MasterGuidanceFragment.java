/*
 * Hosts a one-title tab layout over a ViewPager of child fragments, together with a trend view.
 * onCreateView binds the tab layout to the pager and installs a ModeTabAdapter on the child
 * fragment manager, then registers this fragment as the page-change listener. Selecting a page
 * calls onRetry on that page's fragment. Becoming visible retries the current page, but only when
 * it is a MasterPostsFragment.
 */
package app.master.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ev.live.R;
import com.ev.live.master.guidance.widget.MasterTrendView;
import com.ev.live.template.widget.HomeTabLayout;

import app.live.fragments.BaseLiveFragment;
import live.ui.pager.ModeTabAdapter;

public class MasterGuidanceFragment extends BaseLiveFragment implements ViewPager.OnPageChangeListener {

    public HomeTabLayout mTabLayout;
    public ModeTabAdapter mPagerAdapter;
    public ViewPager mViewPager;
    public MasterTrendView trendView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inherited from BaseLiveFragment; it is assigned here and also returned as
        // this fragment's view.
        contentView = inflater.inflate(R.layout.master_guidance_fragment_layout,container,false);
        mTabLayout = contentView.findViewById(R.id.guidance_tab_layout);
        trendView = contentView.findViewById(R.id.master_trend_view);
        mViewPager = contentView.findViewById(R.id.guidance_fragment_viewpager);
        mTabLayout.setViewPager(mViewPager);
        int[] titles = new int[]{R.string.home_explore_title};
        mTabLayout.setTitles(titles);
        mPagerAdapter = new ModeTabAdapter(getChildFragmentManager(),getActivity(),0);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring child fragments
        // are not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        return contentView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(mPagerAdapter != null) {
            // Skips positions the adapter does not cover, so getFragmentAt is only asked for an
            // existing page.
            if (mPagerAdapter.getCount() > position) {
                BaseLiveFragment currentFragment = mPagerAdapter.getFragmentAt(position);
                currentFragment.onRetry();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isContentVisible()){
            int id = mViewPager.getCurrentItem();
            // Unlike onPageSelected, which retries any page type, this path refreshes only a
            // MasterPostsFragment and leaves other fragments untouched.
            if(mPagerAdapter.getCount() > id){
                BaseLiveFragment fragment = mPagerAdapter.getFragmentAt(id);
                if(fragment instanceof MasterPostsFragment){
                    ((MasterPostsFragment) fragment).onRetry();
                }
            }
        }
    }
}
