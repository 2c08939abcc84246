/*
 * Load-more listener for UserPlusOrderListActivity's subscription order list. Each scroll-to-end
 * event logs the activity's hasMore and loading flags. Only when more pages exist and no load is
 * running does it mark the activity as loading, advance its page, reset the footer and ask the
 * presenter for that page.
 */
package app.liveorder;

import app.live.util.LogUtils;

import app.order.OrderHistoryPresenter;

import com.ev.live.ui.order.UserPlusOrderListActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class UserPlusLoadMoreListener implements XRecyclerView.LoadingListener {
    public final UserPlusOrderListActivity activity;

    public UserPlusLoadMoreListener(UserPlusOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        LogUtils.writeLogLine(new StringBuilder("home loading more 000 ").append(activity.hasMore).append("===").append(activity.loading).toString());
        // The loading flag stops a second request while one is in flight. hasMore false stops
        // requests once the last page has arrived.
        if (activity.hasMore
                && !activity.loading) {
            LogUtils.writeLogLine(new StringBuilder("home loading more 111 ").append(activity.hasMore).toString());
            UserPlusOrderListActivity loadingActivity = activity;
            // The flag and the page are changed before the request. For example, page 2 becomes 3,
            // and page 3 is requested.
            loadingActivity.loading = true;
            loadingActivity.page++;
            // Sets the default footer to state 0 before the new page is requested.
            loadingActivity.recyclerView.getDefaultFootView().setState(0);
            UserPlusOrderListActivity pagingActivity = activity;
            OrderHistoryPresenter orderHistoryPresenter = pagingActivity.presenter;
            // Without a presenter, no request is made, but the page stays advanced and loading
            // stays true.
            if (orderHistoryPresenter != null) {
                orderHistoryPresenter.loadUserSubscribeOrders(pagingActivity.page);
            }
        }
    }

    @Override
    public final void onRefresh() {
    }
}
