/*
 * Shows a list of OrderItem rows in a RecyclerView, all of view type 0. Each row is built as a
 * NormalOrderViewHolder that receives the adapter's listener and owner fragment. updateItems is
 * the entry point for new data and sends the matching change notification.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.OrderItem;

import app.live.fragments.BaseLiveFragment;
import app.videoreport.order.BaseOrderViewHolder;
import app.videoreport.order.NormalOrderViewHolder;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

public final class VideoReportOrderAdapter extends RecyclerView.Adapter {

    public interface OrderListener {
    }

    public OrderListener listener;
    public ArrayList items = new ArrayList();
    public BaseLiveFragment fragment;

    public VideoReportOrderAdapter(BaseLiveFragment ownerFragment) {
        this.fragment = ownerFragment;
    }

    // Type 1 replaces the list, any other type appends to it
    public final void updateItems(int type, List newItems) {
        if (type == 1) {
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            // The size taken before adding marks where the new range starts: with 10 items and 5
            // appended, positions 10 to 14 are reported as inserted.
            int itemCount = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(itemCount, items.size() - itemCount);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // listener is read when a holder is created, so a listener set later reaches only holders
        // created after that.
        return new NormalOrderViewHolder(LayoutInflater.from(parent.getContext()).
            inflate(R.layout.video_report_new_order_item, parent, false), listener, fragment);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ((BaseOrderViewHolder) h).bindData(position, (OrderItem) items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
