/*
 * Shows BaseDto items in a RecyclerView list that mixes title rows and badge rows. getItemViewType
 * picks the row kind from each item's class, onCreateViewHolder inflates the matching layout with
 * the stored context, and onBindViewHolder hands the item to the holder's bind method.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.detail.viewholder.TitleViewHolder;
import app.list.ContentViewHolder;

import badge.BadgeViewHolder;

import evaluation2.Evaluation;

import com.ev.live.R;

import java.util.ArrayList;

public final class BadgeAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by every callback. Callers fill it directly and must notify the adapter
     * for the view to refresh.
     */
    public ArrayList<BaseDto> items = new ArrayList<>();
    public Context context;

    public BadgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : this.items.size();
    }

    // 1 = title row, 2 = badge row
    @Override
    public final int getItemViewType(int i) {
        // Evaluation items become type 1. Everything else becomes type 2, including null entries,
        // because instanceof is false for null.
        return this.items.get(i) instanceof Evaluation ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast requires every holder made by onCreateViewHolder to be a ContentViewHolder.
        ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
        // Positions past the end are skipped, and the row stays unbound.
        if (i < this.items.size()) {
            contentViewHolder.bind(i, (BaseDto) this.items.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params, but the view is not attached (false) because
        // RecyclerView attaches rows itself.
        if (viewType == 2) {
            return new BadgeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.badge_item_view, viewGroup, false));
        } else if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.badge_title_item_view, viewGroup, false));
        }
        return null;
    }
}
