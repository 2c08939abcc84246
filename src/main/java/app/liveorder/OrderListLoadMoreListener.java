package app.liveorder;

import androidx.appcompat.widget.ViewDrawer;

import app.order.OrderHistoryPresenter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Load-more handler for OrderTabFragment2, paging call orders through the presenter.
 */
public final class OrderListLoadMoreListener implements XRecyclerView.LoadingListener {
    public final OrderTabFragment2 fragment;

    public OrderListLoadMoreListener(OrderTabFragment2 orderTabFragment2) {
        this.fragment = orderTabFragment2;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        StringBuilder sb = new StringBuilder();
        sb.append("home loading more 000 ");
        sb.append(this.fragment.noMore);
        sb.append("===");
        ViewDrawer.log(sb, this.fragment.loadingMore);
        OrderTabFragment2 orderTabFragment2 = this.fragment;
        // Fetches only when noMore is true and nothing is loading. loadingMore is set first, so a
        // repeated callback cannot advance pageIndex twice.
        if (orderTabFragment2.noMore && !orderTabFragment2.loadingMore) {
            StringBuilder e = new StringBuilder("home loading more 111 ");
            ViewDrawer.log(e, this.fragment.noMore);
            OrderTabFragment2 orderTabFragment22 = this.fragment;
            orderTabFragment22.loadingMore = true;
            orderTabFragment22.pageIndex++;
            orderTabFragment22.recyclerView.getDefaultFootView().setState(0);
            OrderTabFragment2 orderTabFragment23 = this.fragment;
            OrderHistoryPresenter orderHistoryPresenter = orderTabFragment23.presenter;
            if (orderHistoryPresenter != null) {
                // channelId must be a numeric string, because Integer.parseInt throws
                // NumberFormatException otherwise.
                orderHistoryPresenter.loadCallOrders(Integer.parseInt(orderTabFragment23.channelId), orderTabFragment23.pageIndex);
            }
        }
    }
}
