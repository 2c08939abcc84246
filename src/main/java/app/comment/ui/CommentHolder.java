/*
 * Base row holder for the comment list; each subclass fills its row views from a BaseDto in bind.
 */
package app.comment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

public abstract class CommentHolder extends RecyclerView.ViewHolder {

    public CommentHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(BaseDto t);
}
