/*
 * Routes XRecyclerView refresh and load-more callbacks into a TrendFragment's paging state: a pull
 * logs an analytics event and calls onRetry, and a load-more bumps the page when allowed.
 */
package app.list;

import app.live.util.LogUtils;

import analytics.Analytics;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class TrendRefreshListener implements XRecyclerView.LoadingListener {
    public final TrendFragment fragment;

    public TrendRefreshListener(TrendFragment trendFragment) {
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

        // Requires a next page and no request in progress, so repeated load-more callbacks during
        // one load add only one page.
        if (this.fragment.hasNextPage && !this.fragment.refreshing && !this.fragment.loadingMore) {
            this.fragment.loadingMore = true;
            this.fragment.pageNumber++;

            // Shows the loading footer, then stamps the time from which isReady and onRetry
            // measure staleness.
            this.fragment.recyclerView.getDefaultFootView().setState(LoadingMoreFooter.STATE_LOADING);
            this.fragment.markRefreshTime();
        }
    }
}
