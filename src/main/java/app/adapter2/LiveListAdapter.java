/*
 * Shows LiveDto entries in one of two card styles. The no-argument constructor selects the ins
 * layout with MasterCardViewHolder. The boolean constructor keeps the six-item layout with
 * LiveCardViewHolder and passes its compact flag on. Binding hands each LiveDto to the holder and
 * sets a MessageClickListener with the value 2, this adapter and that entry.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.MessageClickListener;
import app.home.live.LiveCardViewHolder;
import app.home.live.MasterCardViewHolder;
import app.list.ContentViewHolder;

import com.ev.live.R;

import java.util.ArrayList;

import live.dto.LiveDto;

public final class LiveListAdapter extends RecyclerView.Adapter {

    public ArrayList items = new ArrayList<>();
    public Context context;
    /**
     * Read only in onCreateViewHolder, so changing it after holders exist affects only holders
     * created later.
     */
    public boolean useInsLayout = false;
    public boolean compact = true;

    public LiveListAdapter() {
        useInsLayout = true;
        compact = true;
    }

    /**
     * useInsLayout stays false on this path, so these adapters always use the six-item layout and
     * honour compact.
     */
    public LiveListAdapter(boolean compact) {
        this.compact = compact;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        if (position < items.size()) {
            LiveDto liveDto = (LiveDto) items.get(position);
            contentViewHolder.bind(position, liveDto);
            // The listener is replaced on each bind so a recycled row carries the entry it now
            // shows.
            holder.itemView.setOnClickListener(new MessageClickListener(2, this, liveDto));
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (useInsLayout) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_live_new_ins_item, parent, false);
            return new MasterCardViewHolder(context, view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.home_live_new_six_item, parent, false);
            return new LiveCardViewHolder(view, context, compact);
        }

    }
}
