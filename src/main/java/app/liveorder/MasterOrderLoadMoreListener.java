/*
 * Loads the next page of subscribe orders into MasterPlusOrderListActivity when its list reaches
 * the end, and ignores pull-to-refresh. It reads and writes the activity's hasMore, loading and
 * page fields directly, so the activity and this listener share that paging state.
 */
package app.liveorder;

import androidx.appcompat.widget.ViewDrawer;

import com.ev.live.ui.order.MasterPlusOrderListActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.order.OrderHistoryPresenter;

public final class MasterOrderLoadMoreListener implements XRecyclerView.LoadingListener {
    public final MasterPlusOrderListActivity activity;

    public MasterOrderLoadMoreListener(MasterPlusOrderListActivity masterPlusOrderListActivity) {
        this.activity = masterPlusOrderListActivity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        StringBuilder sb = new StringBuilder();
        sb.append("home loading more 000 ");
        sb.append(this.activity.hasMore);
        sb.append("===");
        ViewDrawer.log(sb, this.activity.loading);
        MasterPlusOrderListActivity masterPlusOrderListActivity = this.activity;
        // loading is set before the request, so later end-of-list callbacks are ignored until
        // something clears it. Example: on page 1 with hasMore true, page becomes 2 and
        // loadSubscribeOrders(2) is sent. Without a presenter, the page still advances but nothing
        // is requested.
        if (masterPlusOrderListActivity.hasMore && !masterPlusOrderListActivity.loading) {
            StringBuilder e = new StringBuilder("home loading more 111 ");
            ViewDrawer.log(e, this.activity.hasMore);
            masterPlusOrderListActivity.loading = true;
            masterPlusOrderListActivity.page++;
            masterPlusOrderListActivity.recyclerView.getDefaultFootView().setState(0);
            OrderHistoryPresenter orderHistoryPresenter = masterPlusOrderListActivity.presenter;
            if (orderHistoryPresenter != null) {
                orderHistoryPresenter.loadSubscribeOrders(masterPlusOrderListActivity.page);
            }
        }
    }
}
