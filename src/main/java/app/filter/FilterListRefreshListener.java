/*
 * Handles pull-to-refresh on the filter list. Each pull is tracked as an analytics event. Unless
 * the list view is missing or a refresh is already pending, it marks the activity as refreshing,
 * puts the arrow header into its refreshing state, requests new data, scrolls to the top and hides
 * the shared tips view. Load-more does nothing.
 */
package app.filter;

import android.view.View;

import analytics.Analytics;

import app.live.util.LogUtils;

import com.ev.live.template.RefreshManager;
import com.ev.live.ui.filter.FilterListActivity;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class FilterListRefreshListener implements XRecyclerView.LoadingListener {
    public final FilterListActivity activity;

    public FilterListRefreshListener(FilterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        Analytics.trackEvent(null, "event_m_refresh");
        FilterListActivity activity = this.activity;
        // needsRefresh doubles as the in-flight flag, so a pull made while it is set starts no
        // duplicate request, though the event above is still tracked.
        if (activity.filterList == null || activity.needsRefresh) {
            return;
        }
        activity.needsRefresh = true;
        if (activity.refreshHeader != null) {
            ArrowRefreshHeader arrowRefreshHeader = activity.refreshHeader;
            arrowRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
        }
        activity.requestFilterList();
        activity.filterList.scrollToPosition(0);
        RefreshManager manager = RefreshManager.getInstance();
        LogUtils.writeLogLine("refresh , setRefreshStart ---");
        View refreshView = manager.tipsView;
        if (refreshView != null) {
            refreshView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onLoadMore() {
    }
}
