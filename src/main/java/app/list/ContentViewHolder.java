/*
 * Abstract RecyclerView holder whose subclasses fill their item view from a page number and a
 * BaseDto.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

public abstract class ContentViewHolder extends RecyclerView.ViewHolder {

    public abstract void bind(int pageNumber, BaseDto dto);

    public ContentViewHolder(View itemView) {
        super(itemView);
    }
}
