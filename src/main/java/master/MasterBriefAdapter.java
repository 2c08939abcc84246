/*
 * Binds a list of BaseDto items to RecyclerView rows inflated from the brief item layout. Each row
 * is wrapped in a MasterViewHolder that receives the adapter's column count, and binding goes
 * through ContentViewHolder.bind.
 */
package master;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.list.ContentViewHolder;

import com.ev.live.R;

import java.util.ArrayList;

import mastercard.MasterViewHolder;

public final class MasterBriefAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public int columns;

    public MasterBriefAdapter() {
        items = new ArrayList();
        // Passed to each holder when it is created, so a later change affects only holders created
        // after it.
        columns = 5;
    }

    @Override
    public final int getItemCount() {
        ArrayList list = items;
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // The bounds check skips binding when position is past the current list size.
        if (position < items.size()) {
            viewHolder.bind(position, (BaseDto) items.get(position));
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.master_brief_item_layout, parent, false), columns);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row reports type 1, and onCreateViewHolder ignores viewType.
        return 1;
    }
}
