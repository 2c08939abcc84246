/*
 * Displays a raw list of BaseDto items in a RecyclerView with one card layout for every row. Each
 * row's holder is an AskCardViewHolder built with the adapter's current listener and source.
 * onBindViewHolder hands that holder the item at its position, and clicks come back through
 * AskItemListener with the position and source.
 */
package app.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import api.model.BaseDto;

import app.chatbot.card.AskCardViewHolder;
import app.list.ContentViewHolder;

import java.util.ArrayList;

public final class AskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    public ArrayList items = new ArrayList<>();
    public String source;
    public AskItemListener listener;

    public AskAdapter(String source) {
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type means onCreateViewHolder can ignore viewType and every row reuses
        // the same holder kind.
        return 1000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ask_item_layout, viewGroup, false);
        // The holder receives listener and source when it is created, so assigning listener after
        // holders exist does not reach them.
        AskCardViewHolder cardViewHolder = new AskCardViewHolder(view, listener, source);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs AskCardViewHolder to be a ContentViewHolder. The bounds check skips
        // binding when the list holds fewer items than the position.
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        if (position < items.size()) {
            contentViewHolder.bind(position, (BaseDto) items.get(position));
        }
    }

    public static interface AskItemListener {

        void onAskClick(int position, String source);
    }

}
