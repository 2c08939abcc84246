/*
 * A list row holder whose bind ignores both position and item, so the row shows only its inflated
 * layout.
 */
package app.home.live;

import android.view.View;

import api.model.BaseDto;

import app.list.ContentViewHolder;

public final class EmptyViewHolder extends ContentViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(int position, BaseDto o) {
    }
}
