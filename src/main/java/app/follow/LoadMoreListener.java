package app.follow;

import app.live.util.LogUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Fetches the next page on scroll. pageLoading stops a second request from starting until
 * onDataLoaded clears it.
 */
public final class LoadMoreListener implements XRecyclerView.LoadingListener {
    public final FollowMasterFragment fragment;

    public LoadMoreListener(FollowMasterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // pull-to-refresh is disabled for this list
    }

    @Override
    public void onLoadMore() {
        LogUtils.writeLogLine(new StringBuilder("home loading more 000 ").append(fragment.hasMore).append("===").append(
                fragment.pageLoading).toString());
        if (fragment.hasMore && !fragment.pageLoading) {
            LogUtils.writeLogLine(new StringBuilder("home loading more 111 ").append(fragment.hasMore).toString());
            fragment.pageLoading = true;
            // Advanced before markRefreshTime, because that method loads whatever page currently
            // holds.
            fragment.page += 1;
            fragment.followList.getDefaultFootView().setState(0);
            fragment.markRefreshTime();
        }
    }
}
