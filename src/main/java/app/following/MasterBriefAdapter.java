/*
 * Shows a list of BaseDto entries in a RecyclerView, all in one row layout bound through a
 * MasterViewHolder created with the argument 3.
 */
package app.following;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import java.util.ArrayList;

import api.model.BaseDto;
import app.list.ContentViewHolder;
import mastercard.MasterViewHolder;

public final class MasterBriefAdapter extends RecyclerView.Adapter {
    public Context context;

    public ArrayList items;

    public MasterBriefAdapter(Context ctx) {
        this.context = ctx;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports view type 1, so onCreateViewHolder never branches.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder mh = (ContentViewHolder) holder;
        // Positions past the end of items are skipped, leaving the row as last bound; each element
        // must be a BaseDto and each holder a ContentViewHolder.
        if (position < this.items.size()) {
            mh.bind(position, (BaseDto) this.items.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.master_brief_item_layout, parent, false);
        return new MasterViewHolder(view, 3);
    }
}
