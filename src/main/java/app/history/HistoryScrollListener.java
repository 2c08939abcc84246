/*
 * Adds each vertical scroll delta to the fragment's scrollOffset and has updateScrollHeader
 * restyle the header. Scrolling up gives negative deltas that lower the sum.
 */
package app.history;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryScrollListener extends RecyclerView.OnScrollListener {
    public final HistoryFragment history;

    public HistoryScrollListener(HistoryFragment history) {
        this.history = history;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int currentX, int currentY) {
        super.onScrolled(recyclerView, currentX, currentY);
        HistoryFragment fragment = this.history;
        fragment.scrollOffset += currentY;
        fragment.updateScrollHeader();
    }
}
