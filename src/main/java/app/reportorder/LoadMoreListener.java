package app.reportorder;

import androidx.appcompat.widget.k1_2;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.live.tab.ConsultOrderRepository;

public final class LoadMoreListener implements XRecyclerView.LoadingListener {
    public final ReportOrderTabFragment fragment;

    public LoadMoreListener(ReportOrderTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        k1_2.k(android.support.v4.media.b_2.e("home loading more 000 ").append(this.fragment.hasMore).append("==="), this.fragment.isLoading);
        ReportOrderTabFragment tab = this.fragment;
        // Ignored when there are no more pages or a load is already running. isLoading is set and
        // page advanced before the request, so page 1 requests page 2.
        if (tab.hasMore && !tab.isLoading) {
            k1_2.k(android.support.v4.media.b_2.e("home loading more 111 "), this.fragment.hasMore);
            ReportOrderTabFragment tab1 = this.fragment;
            tab1.isLoading = true;
            tab1.page++;
            tab1.listView.getDefaultFootView().setState(0);
            ReportOrderTabFragment tab2 = this.fragment;
            // channelId must be a numeric string, or parseInt throws NumberFormatException.
            ConsultOrderRepository.loadConsultOrderList(tab2.page, Integer.parseInt(tab2.channelId), tab2.consultLiveData);
        }
    }

    @Override
    public final void onRefresh() {}
}
