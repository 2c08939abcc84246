/*
 * Shows history records in a RecyclerView. Each row inflates the history item layout into a
 * MasterHistoryViewHolder, and binding casts the holder to ContentViewHolder and hands it the item
 * at that position as a BaseDto. The caller fills items, and context is captured from the parent
 * whenever a holder is created.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.home.live.MasterHistoryViewHolder;
import app.list.ContentViewHolder;

import com.ev.live.R;

import java.util.ArrayList;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public ArrayList items = new ArrayList<>();
    public Context context;


    @Override
      public final int getItemCount() {
        return items.size();
    }


    @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Positions past the end of items are skipped, so the holder keeps whatever it showed
        // before.
        if (position < items.size()) {
            contentViewHolder.bind(position, (BaseDto) items.get(position));
        }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.template_history_item_layout, parent, false);
        return new MasterHistoryViewHolder(context, view);
    }

}
