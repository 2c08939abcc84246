/*
 * Rechecks the tab's visible items when its list comes to rest, and forwards every scroll-state
 * change to onRefreshRequested.
 */
package app.history;

import androidx.recyclerview.widget.RecyclerView;

public final class TabScrollListener extends RecyclerView.OnScrollListener {

    public final LazyLoadFragment fragment;

    public TabScrollListener(LazyLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.dataAdapter.checkVisibleItems();
        }
        // Runs for every state, including dragging and settling, not only on idle.
        fragment.onRefreshRequested();
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
