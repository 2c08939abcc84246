/*
 * Bridges the pull-to-refresh gesture to the home screen: each refresh calls startRefresh on the
 * fragment given at construction.
 */
package app.history;

import com.ev.live.widget.refreshlayout.PullRefreshLayout;

public final class RefreshListener extends PullRefreshLayout.OnRefreshListener {

    public final HomeFragment host;

    public RefreshListener(HomeFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onRefresh() {
        host.startRefresh();
    }
}
