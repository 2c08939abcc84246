/*
 * Shows the home tab's picked-moments feed and logs analytics for page views and card exposure.
 * onViewCreated shows a loading indicator, observes liveData through LiveEventObserver and posts
 * any cached page from HomePrefs. markRefreshTime then requests the current page of the astrology
 * picked moments list, and HomeDataCallback receives the same liveData. When the tab becomes
 * visible it logs a page view and calls onRetry if shouldRefresh allows; onRetry scrolls to the
 * top and shows either the full loading view or the refresh header.
 */
package app.trend2;

import app.trend.TrendAdapter;

import analytics.Analytics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ui.ImmersiveHelper;

import app.master.home2.LiveEventObserver;

import java.util.HashMap;
import java.util.List;

import app.list.TrendFragment;

import moment.Moment;
import moment.MomentPage;

import app.util5.ApiClient;

import org.json.JSONObject;

import app.prefs.HomePrefs;

import app.moments.HomeDataCallback;
import app.moments.MomentsRepository;

import user.info.UserCoreInfo;

import app.live.util.LogUtils;

public class TrendHomeFragment extends TrendFragment {
    public static final int THEME_MODE_DEFAULT;
    public TrendAdapter adapter;
    public MutableLiveData<MomentPage> liveData = new MutableLiveData<>();
    /**
     * Read in onRetry: false while a list exists shows the full loading view; otherwise the
     * refresh header animates.
     */
    public boolean loadRequested;

    static {
        THEME_MODE_DEFAULT = 0;
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
        if (!this.loadRequested && this.recyclerView != null) {
            ImmersiveHelper.getInstance().showLoading(this.recyclerView.getParent(), true);
        } else if (this.refreshHeader != null) {
            this.refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
        }
    }

    @Override
    public final void onStateChanged(UserCoreInfo userInfo, int i) {
        // State code 3 is ignored; every other state change requests the feed again.
        if (i != 3) {
            markRefreshTime();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onPageSelected(int position) {
        List<Moment> moments = this.adapter.moments;
        // Guards against negative or out-of-range positions and null entries before an exposure is
        // logged.
        if (moments != null && position >= 0 && moments.size() > position && moments.get(position) != null) {
            final Moment moment = moments.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("content_id", moment.id);
            bundle.putString("master_id", moment.masterId);
            bundle.putInt("category_id", moment.momentType);
            // Logs one exposure event for each selected card, with its id, master id and category.
            Analytics.trackEvent(bundle, "content_u_post_list_card_exp");
        }
    }

    @Override
    public final XRecyclerView findRecyclerView() {
        return recyclerView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView = inflater.inflate(R.layout.trend_home_tab_fragment, viewGroup, false);
        this.recyclerView = (XRecyclerView) this.contentView.findViewById(R.id.trend_tab_recycler_view);
        return this.contentView;
    }

    @Override
    public final HashMap createSpanMap() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1052, 2);
        hashMap.put(1051, 2);
        return hashMap;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.adapter = new TrendAdapter();
        XRecyclerView recycler = this.recyclerView;
        recycler.setAdapter(this.adapter);
        ImmersiveHelper.getInstance().showLoading(this.recyclerView.getParent(), true);
        // The observer is attached before the cached page is posted below, so that page reaches it
        // once the view is active.
        this.liveData.observe(getViewLifecycleOwner(), new LiveEventObserver(this, 15));
        MutableLiveData<MomentPage> liveData = this.liveData;
        // Post the stored trend data, if any, before the first request returns.
        String saved = HomePrefs.getInstance().getString("home_trend_data_");
        // null means nothing is stored, and nothing is posted. An empty string, or data that fails
        // to parse, posts an empty page marked extraFlag (from the cache). Otherwise the parsed page replaces it.
        if (saved != null) {
            MomentPage page = new MomentPage();
            page.extraFlag = true;
            try {
                if (!TextUtils.isEmpty(saved)) {
                    page = MomentsRepository.parseMoments(new JSONObject(saved), true, false);
                }
            } catch (Exception e) {
            }
            // Posted rather than set, so delivery happens on a later pass of the main thread.
            liveData.postValue(page);
        }
    }

    @Override
    public final void markRefreshTime() {
        super.markRefreshTime();
        int pageNumber = this.pageNumber;
        MutableLiveData<MomentPage> liveData = this.liveData;
        LogUtils.writeLogLine("live home trend, requestHomeTrendData ---");
        HashMap<String, String> map = new HashMap<>();
        // category_id is sent empty and type as "0". pageNo is the base class's current
        // pageNumber, so page 1 sends "1".
        map.put("category_id", "");
        map.put("pageNo", String.valueOf(pageNumber));
        map.put("type", "0");
        // HomeDataCallback gets the same pageNumber and liveData that this request was built with.
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/astrology_picked_moments_list", map), new HomeDataCallback(pageNumber, liveData));
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics and refresh run only when the fragment becomes visible and its content is
        // visible; otherwise loaded is reset to false.
        if (isVisibleToUser && isContentVisible()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "guidance");
            bundle.putString("category_id", "0");
            Analytics.trackPageView(bundle, "content_tab_u_pv");
            // Set before the refresh check, whether or not a refresh follows.
            loaded = true;
            if (shouldRefresh()) {
                onRetry();
                return;
            }
            return;
        }
        loaded = false;
    }
}
