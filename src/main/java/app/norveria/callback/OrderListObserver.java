/*
 * Applies each loaded order page to the order list screen. It hides the loading indicator, records
 * paging state on the activity, and then replaces the adapter's items for page 1 or appends them
 * for later pages. Afterwards it toggles the empty view and a second view driven by
 * page.displayInvoice. The activity's isLoadingMore, isRefreshing and pageNo are shared with
 * OrderLoadMoreListener, which reads them before it asks for the next page. A null page changes
 * nothing.
 */
package app.norveria.callback;

import app.ui.ImmersiveHelper;

import android.view.View;

import androidx.lifecycle.Observer;

import api.model.PaymentOrderPage;

import com.ev.live.payment.OrderPaymentActivity;

import app.payment3.OrderAdapter;

import java.util.ArrayList;

/**
 * Observer that applies loaded order-list pages to the {@link OrderPaymentActivity} list and views.
 */
public final class OrderListObserver implements Observer {

    public final OrderPaymentActivity activity;
    public final OrderAdapter adapter;
    public final View emptyView;
    public final View progressView;

    public OrderListObserver(OrderPaymentActivity activity, OrderAdapter adapter, View emptyView, View progressView) {
		this.activity = activity;
		this.adapter = adapter;
		this.emptyView = emptyView;
		this.progressView = progressView;
	}

    @Override
    public void onChanged(Object data) {
        PaymentOrderPage page = (PaymentOrderPage) data;
        if (page != null) {
            ImmersiveHelper.getInstance().hideLoading(null);
            boolean hasMore = page.hasMore;
            // isLoadingMore mirrors hasMore, and OrderLoadMoreListener only fetches another page
            // while it is true.
            activity.isLoadingMore = hasMore;
            // With more pages the footer gets setNoMore(false). With none, the no-more state is
            // set only when this page has orders, so an empty last page leaves the footer as it
            // was.
            if (hasMore) {
                activity.recyclerView.setNoMore(!hasMore);
            } else if (page.orders.size() > 0) {
                activity.recyclerView.setNoMore(true);
            }
            // Clears the in-flight flag that OrderLoadMoreListener set, so the next load-more can
            // go through.
            if (activity.isRefreshing) {
                activity.isRefreshing = false;
            }
            int pageNo = activity.pageNo = page.pageNo;
            ArrayList orders = page.orders;
            // Page 1 means a fresh load, so the list is replaced. Higher pages append to what is
            // already shown.
            if (pageNo == 1) {
                ArrayList items = adapter.items;
                if (items == null) {
                    adapter.items = new ArrayList<>();
                } else {
                    items.clear();
                }
                adapter.items.addAll(orders);
                adapter.notifyDataSetChanged();
            } else {
                int size = adapter.items.size();
                adapter.items.addAll(orders);
                // Example: 10 items held and 5 loaded gives size 10 and a new size of 15, so the
                // call is notifyItemRangeInserted(11, 5).
                adapter.notifyItemRangeInserted(size + 1, adapter.items.size() - size);
            }
            ArrayList loaded = page.orders;
            // The empty view shows only when the shown list has zero orders. A null order list hides
            // it.
            if (loaded != null && adapter.items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // A displayInvoice of 1 shows the invoice view. Any other value hides it.
            if (page.displayInvoice == 1) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }
        }
    }
}
