/*
 * RecyclerView holder wrapping one inflated item view; MultiItemAdapter.onCreateViewHolder builds
 * it and attaches click and long-click listeners to itemView.
 */
package app.adapter3;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    public ItemViewHolder(View view) {
        super(view);
        new SparseArray<View>();
    }


}
