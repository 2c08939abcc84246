/*
 * Loads the next page for OrderTabFragment when its list reaches the end, and ignores
 * pull-to-refresh. It uses the fragment's hasMore, loadingMore, page and channelId fields as
 * paging state that the two share.
 */
package app.liveorder;

import androidx.appcompat.widget.ViewDrawer;

import app.live2.LiveRequests;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class OrderTabLoadMoreListener implements XRecyclerView.LoadingListener {
    public final OrderTabFragment fragment;

    public OrderTabLoadMoreListener(OrderTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        StringBuilder sb = new StringBuilder();
        sb.append("home loading more 000 ");
        sb.append(this.fragment.hasMore);
        sb.append("===");
        ViewDrawer.log(sb, this.fragment.loadingMore);
        OrderTabFragment orderTabFragment = this.fragment;
        if (orderTabFragment.hasMore && !orderTabFragment.loadingMore) {
            StringBuilder e = new StringBuilder("home loading more 111 ");
            ViewDrawer.log(e, this.fragment.hasMore);
            // loadingMore is set before the request so that repeated callbacks are ignored. The
            // page is incremented first, from 1 to 2 on the first call. The result goes into the
            // same LiveData as page 1, so that LiveData's observer receives every page.
            orderTabFragment.loadingMore = true;
            orderTabFragment.page++;
            orderTabFragment.recyclerView.getDefaultFootView().setState(0);
            // A channel other than "1" or "0" still sets loadingMore and advances the page, but
            // sends no request.
            if ("1".equals(this.fragment.channelId)) {
                LiveRequests.requestGiftOrders(orderTabFragment.page, orderTabFragment.firstPageData);
            } else if ("0".equals(this.fragment.channelId)) {
                LiveRequests.requestVoiceMicOrders(orderTabFragment.page, orderTabFragment.masterOrderData);
            }
        }
    }
}
