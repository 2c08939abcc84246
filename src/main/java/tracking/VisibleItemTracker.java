package tracking;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import app.history.LazyLoadFragment;

/**
 * Reports each list item once while it is on screen: checkVisibleItems hands every visible item
 * position not yet in items to the fragment's onPageSelected (its exposure report). Clearing items
 * lets them be reported again.
 */
public final class VisibleItemTracker {
    public final LazyLoadFragment fragment;
    public final XRecyclerView recyclerView;
    public ArrayList<Integer> items = new ArrayList<>();

    public VisibleItemTracker(LazyLoadFragment fragment, XRecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    public void checkVisibleItems() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        for (int position = first; position <= last; position++) {
            // Position 0 of the list is its pull-to-refresh header.
            int itemPosition = position - 1;
            if (itemPosition >= 0 && !items.contains(itemPosition)) {
                items.add(itemPosition);
                fragment.onPageSelected(itemPosition);
            }
        }
    }
}
