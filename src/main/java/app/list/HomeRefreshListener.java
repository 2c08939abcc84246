/*
 * Connects XRecyclerView's refresh and load-more callbacks to a HomeFragment's paging state: a
 * pull logs an analytics event and runs onRetry, and a load-more advances the page when allowed.
 */
package app.list;

import app.live.util.LogUtils;

import analytics.Analytics;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class HomeRefreshListener implements XRecyclerView.LoadingListener {
    public final HomeFragment fragment;

    public HomeRefreshListener(HomeFragment trendFragment) {
        this.fragment = trendFragment;
    }

    @Override
    public void onRefresh() {
        Analytics.trackEvent(null, "event_trend_refresh");
        this.fragment.onRetry();
    }

    @Override
    public void onLoadMore() {
        LogUtils.writeLogLine(new StringBuilder("live contact common loading more 000 ").append(this.fragment.hasNextPage).append(this.fragment.loadingMore).append(this.fragment.refreshing).toString());

        // Proceeds only when another page exists and nothing is in progress; for example, page 2
        // becomes 3, and loadingMore stays true until cleared elsewhere or by a stale onRetry.
        if (this.fragment.hasNextPage && !this.fragment.refreshing && !this.fragment.loadingMore) {
            this.fragment.loadingMore = true;
            this.fragment.pageNumber++;

            // Shows the loading footer and stamps the time that isReady and onRetry measure from.
            this.fragment.recyclerView.getDefaultFootView().setState(LoadingMoreFooter.STATE_LOADING);
            this.fragment.markRefreshTime();
        }
    }
}
