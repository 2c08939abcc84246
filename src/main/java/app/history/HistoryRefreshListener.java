/*
 * Pull-to-refresh on the history list logs a refresh event and reloads through loadData, which
 * skips the request while one is running.
 */
package app.history;

import analytics.Analytics;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class HistoryRefreshListener implements XRecyclerView.LoadingListener {
    public final HistoryFragment history;

    public HistoryRefreshListener(HistoryFragment history) {
        this.history = history;
    }

    @Override
    public final void onRefresh() {
        Analytics.logEvent(null, "event_m_refresh");
        HistoryFragment fragment = this.history;
        int noValue = HistoryFragment.NO_VALUE;
        fragment.loadData();
    }

    @Override
    public final void onLoadMore() {
    }
}
