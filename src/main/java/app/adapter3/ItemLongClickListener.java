/*
 * Long-press handler for item rows: it reads the position and makes sure the helper exists.
 */
package app.adapter3;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final ExpandableAdapter adapter;
    public final ItemViewHolder holder;

    public ItemLongClickListener(ExpandableAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.getLayoutPosition();
        adapter.getHelper();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
