/*
 * Connects XRecyclerView's pull-to-refresh to a manual requestData call on the fragment. Load-more
 * does nothing.
 */
package livetab;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class RefreshListener implements XRecyclerView.LoadingListener {
    public final LiveTabFragment fragment;

    public RefreshListener(LiveTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestData(true);
    }

    @Override
    public void onLoadMore() {
    }
}
