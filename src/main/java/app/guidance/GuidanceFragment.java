/*
 * Hosts a swipeable pager whose pages come from ModeTabAdapter, tied to a HomeTabLayout titled
 * explore and live streaming. onCreateView builds the views and wires the tabs, adapter and page
 * listener; the other callbacks rely on viewPager and pagerAdapter set there. Selecting a page, or
 * the fragment becoming visible to the user, refreshes the page now shown. onResume reads and
 * clears a pending scheme stored on MainActivity to jump to a tab by host name.
 */
package app.guidance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import app.live.fragments.BaseLiveFragment;
import app.trend2.TrendHomeFragment;

import com.ev.live.R;
import com.ev.live.template.widget.HomeTabLayout;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.main.MainActivity;

import livetab.LiveTabFragment;

import live.ui.pager.ModeTabAdapter;

public class GuidanceFragment extends BaseLiveFragment implements ViewPager.OnPageChangeListener {
    public HomeTabLayout tabLayout;
    public ViewPager viewPager;
    public ModeTabAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inherited from BaseLiveFragment and is what this method returns.
        contentView = inflater.inflate(R.layout.guidance_fragment_layout, container, false);
        tabLayout = (HomeTabLayout) contentView.findViewById(R.id.guidance_tab_layout);
        viewPager = (ViewPager) contentView.findViewById(R.id.guidance_fragment_viewpager);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTitles(new int[] {
                R.string.home_explore_title,
                R.string.home_live_title_streaming
        });
        // The adapter is built on the child fragment manager, so its pages belong to this fragment
        // rather than to the activity.
        pagerAdapter = new ModeTabAdapter(getChildFragmentManager(), getActivity(), 1);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // recreated on every swipe.
        viewPager.setOffscreenPageLimit(2);
        // Registers this fragment, so onPageSelected below runs on each page change.
        viewPager.addOnPageChangeListener(this);
        return contentView;
    }



    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Re-runs the selected page's onRetry; the count check skips positions the adapter no longer
     * has.
     */
    @Override public final void onPageSelected(int position) {
        if(pagerAdapter != null && pagerAdapter.getCount() > position) {
            BaseLiveFragment contentFragment = pagerAdapter.getFragmentAt(position);
            contentFragment.onRetry();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Requires that the fragment is attached to MainActivity and that onCreateView has already
        // built the pager and adapter.
        if (getActivity() instanceof MainActivity && viewPager != null && pagerAdapter != null) {
            PendingSchemeActivity activity = (MainActivity) getActivity();
            // A tab switch happens only with a pending scheme and more than two pages. Hosts match
            // case-insensitively: "LIVE" selects page 2, "userQA" page 1.
            if (activity.pendingScheme != null && pagerAdapter.getCount() > 2) {

                // switch to the tab requested by a pending scheme, then consume it
                String host = (String) activity.pendingScheme.host;
                if ("explore".equalsIgnoreCase(host)) {
                    viewPager.setCurrentItem(0);
                } else if ("userQA".equalsIgnoreCase(host)) {
                    viewPager.setCurrentItem(1);
                } else if ("live".equalsIgnoreCase(host)) {
                    viewPager.setCurrentItem(2);
                }
                // Cleared even when the host matched no tab, so each scheme is applied at most
                // once and a later resume does not jump again.
                activity.pendingScheme = null;
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isContentVisible comes from the base class and gates the refresh together with the
        // visibility flag.
        if(isVisibleToUser && isContentVisible()) {
            int contentIndex = viewPager.getCurrentItem();
            if(pagerAdapter.getCount() > contentIndex) {
                BaseLiveFragment contentFragment = pagerAdapter.getFragmentAt(contentIndex);
                // Only two page types react: a TrendHomeFragment reloads and logs a content page
                // view with source "guidance" and category "0"; a LiveTabFragment requests data
                // with false and logs the live tab view. Any other page gets no refresh.
                if(contentFragment instanceof TrendHomeFragment) {
                    ((TrendHomeFragment) contentFragment).onRetry();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "guidance");
                    bundle.putString("category_id", "0");
                    Analytics.logEvent(bundle, "content_tab_u_pv");
                } else if(contentFragment instanceof LiveTabFragment) {
                    ((LiveTabFragment) contentFragment).requestData(false);
                    Analytics.logEvent(null, "event_live_tab_pv");
                }
            }
        }

    }

}
