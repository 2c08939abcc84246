/*
 * Shares mNoMore, mLoadingMore and mPageIndex with the fragment, reading and writing them
 * directly. It requests the next page only while mNoMore is set and mLoadingMore is clear.
 * Pull-to-refresh does nothing here.
 */
package app.liveorder;

import androidx.appcompat.widget.ViewDrawer;

import app.order.OrderHistoryPresenter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Load-more handler for MasterOrderFragment, paging call orders through the presenter.
 */
public final class OrderListLoadMoreListener implements XRecyclerView.LoadingListener {
    public final MasterOrderFragment fragment;

    public OrderListLoadMoreListener(MasterOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        StringBuilder sb = new StringBuilder();
        sb.append("home loading more 000 ");
        sb.append(this.fragment.mNoMore);
        sb.append("===");
        ViewDrawer.log(sb, this.fragment.mLoadingMore);
        MasterOrderFragment orderFragment = this.fragment;
        if (orderFragment.mNoMore && !orderFragment.mLoadingMore) {
            StringBuilder e = new StringBuilder("home loading more 111 ");
            ViewDrawer.log(e, this.fragment.mNoMore);
            // mLoadingMore is set before the request so that repeated end-of-list callbacks are
            // ignored. The page index is incremented first, so from page 1 the request asks for
            // page 2.
            orderFragment.mLoadingMore = true;
            orderFragment.mPageIndex++;
            orderFragment.mRecyclerView.getDefaultFootView().setState(0);
            OrderHistoryPresenter orderHistoryPresenter = orderFragment.mOrderHistoryPresenter;
            if (orderHistoryPresenter != null) {
                // mChannelId is parsed on every request, so a channel id that is not numeric
                // throws NumberFormatException here.
                orderHistoryPresenter.loadCallOrders(Integer.parseInt(orderFragment.mChannelId), orderFragment.mPageIndex);
            }
        }
    }
}
