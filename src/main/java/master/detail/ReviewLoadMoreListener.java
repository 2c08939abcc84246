/*
 * Feeds XRecyclerView's load-more events into ReviewFragment's paging. onRefresh is empty because
 * the fragment turns pull-to-refresh off.
 */
package master.detail;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class ReviewLoadMoreListener implements XRecyclerView.LoadingListener {
    public final ReviewFragment fragment;

    public ReviewLoadMoreListener(ReviewFragment reviewFragment) {
        this.fragment = reviewFragment;
    }

    // loads the next page of reviews
    @Override
    public final void onLoadMore() {
        ReviewFragment reviewFragment = this.fragment;
        // Runs only when the fragment's noMore flag is true and no load is pending. The page is
        // bumped first, so a fragment on page 1 requests page 2.
        if (reviewFragment.noMore && !reviewFragment.loading) {
            reviewFragment.loading = true;
            reviewFragment.page += 1;
            reviewFragment.recyclerView.getDefaultFootView().setState(0);
            reviewFragment.presenter.loadCommentPage(reviewFragment.page, reviewFragment.currentTab, reviewFragment.activity.masterId);
        }
    }

    @Override
    public final void onRefresh() {
    }
}
