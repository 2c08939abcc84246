/*
 * Lists reviews in a RecyclerView. Reviews with an id get a comment row, and reviews without one
 * get an empty row. getItemViewType inspects each entry, onCreateViewHolder builds the holder for
 * that type, and onBindViewHolder passes the entry to the holder's bind. Callers fill the public
 * dataList directly.
 */
package ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;
import api.model.Review;

import app.detail.viewholder.CommentViewHolder;
import app.list.ContentViewHolder;

import com.ev.live.R;

import java.util.ArrayList;

public final class CommentAdapter extends RecyclerView.Adapter {

    public ArrayList<BaseDto> dataList = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    // Reviews without an id are shown as empty placeholder rows (type 3)
    @Override
    public final int getItemViewType(int i) {
        // Every entry in range is cast to Review, so dataList must hold only Review objects here
        // even though it is typed as BaseDto. A null entry or an out-of-range position falls
        // through to type 1.
        if (dataList.size() > i) {
            Review review = (Review) dataList.get(i);
            if (review != null && TextUtils.isEmpty(review.id)) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
        // A null list or a position past the end leaves the holder unbound.
        if (this.dataList != null && this.dataList.size() > i) {
            contentViewHolder.bind(i, (BaseDto) this.dataList.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is taken from the parent view, so the adapter keeps no context of its own.
        Context context = viewGroup.getContext();
        ContentViewHolder contentViewHolder;
        // Every type other than 3 gets a comment row.
        if (viewType == 3) {
            contentViewHolder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_layout, viewGroup, false));
        } else {
            contentViewHolder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.master_detail_comment_item, viewGroup, false));
        }
        return contentViewHolder;
    }


    /**
     * Holder for placeholder rows. Its bind does nothing, so the row shows only the inflated empty
     * layout.
     */
    public final class EmptyViewHolder extends ContentViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(int i, BaseDto baseDto) {

        }
    }
}
