/*
 * Base holder for contact list rows: subclasses fill their views in bindItem, and
 * OnItemClickListener reports a tapped message with its position.
 */
package ui.contact;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Message2;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public abstract void bindItem(int position, Object item);
    public interface OnItemClickListener {
        void onItemClicked(int position, Message2 item);

    }
}
