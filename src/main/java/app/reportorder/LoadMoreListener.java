package app.reportorder;

import app.live.util.LogUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.live.tab.ConsultOrderRepository;

public final class LoadMoreListener implements XRecyclerView.LoadingListener {
    public final ReportOrderTabFragment fragment;

    public LoadMoreListener(ReportOrderTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        LogUtils.writeLogLine(new StringBuilder("home loading more 000 ").append(this.fragment.hasMore).append("===").append(this.fragment.loading).toString());
        ReportOrderTabFragment tab = this.fragment;
        // Ignored when there are no more pages or a load is already running. loading is set before
        // the request; page already holds the next page, as each loaded page advances it.
        if (tab.hasMore && !tab.loading) {
            LogUtils.writeLogLine(new StringBuilder("home loading more 111 ").append(this.fragment.hasMore).toString());
            ReportOrderTabFragment tab1 = this.fragment;
            tab1.loading = true;
            tab1.listView.getDefaultFootView().setState(0);
            ReportOrderTabFragment tab2 = this.fragment;
            // channelId must be a numeric string, or parseInt throws NumberFormatException.
            ConsultOrderRepository.loadConsultOrderList(tab2.page, Integer.parseInt(tab2.channelId), tab2.consultLiveData);
        }
    }

    @Override
    public final void onRefresh() {}
}
