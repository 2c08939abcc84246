/*
 * Abstract RecyclerView holder whose subclasses fill their item view using only the adapter
 * position.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PositionViewHolder extends RecyclerView.ViewHolder {

    public abstract void bindPosition(int position);

    public PositionViewHolder(View itemView) {
        super(itemView);
    }
}
