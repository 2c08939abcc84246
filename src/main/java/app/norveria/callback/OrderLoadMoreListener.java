/*
 * Requests the next order page when the list reaches its end. It uses flags on
 * OrderPaymentActivity that OrderListObserver resets when a page arrives, and pull-to-refresh does
 * nothing here.
 */
package app.norveria.callback;

import com.ev.live.payment.OrderPaymentActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Listener receiving load-more/refresh callbacks from the order-list RecyclerView.
 */
public final class OrderLoadMoreListener implements XRecyclerView.LoadingListener {

    public final OrderPaymentActivity activity;

    public OrderLoadMoreListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        OrderPaymentActivity activity = this.activity;
        // Returns early when no more pages exist or a load is already running, so only one page
        // request is outstanding at a time.
        if (!activity.isLoadingMore || activity.isRefreshing) {
            return;
        }
        // Marks the load as in flight until OrderListObserver clears the flag on the next page.
        activity.isRefreshing = true;
        activity.pageNo++;
        activity.recyclerView.getDefaultFootView().setState(0);
        activity.loadOrders();
    }
}
