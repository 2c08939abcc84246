/*
 * Shows a list of comments in a RecyclerView, using one view type and one row layout. mList is
 * assigned from outside the adapter, and until then the list shows no rows. Each row is a
 * CommentItemHolder created with the adapter's itemType and bound to the BaseDto at its position.
 */
package postcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.comment.ui.CommentHolder;
import app.comment.ui.CommentItemHolder;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import java.util.ArrayList;

public final class PostCommentAdapter extends RecyclerView.Adapter {
    public int itemType;
    public Context mContext;
    public ArrayList mList;

    public PostCommentAdapter(BaseActivity baseActivity, int i) {
        this.mContext = baseActivity;
        this.itemType = i;
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.mList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CommentHolder commentHolder = (CommentHolder) holder;
        // Guards against a position past the end of mList, leaving that row unbound.
        if (i < getItemCount()) {
            commentHolder.bind((BaseDto) this.mList.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommentItemHolder(this.mContext, LayoutInflater.from(this.mContext).inflate(R.layout.post_comment_normal_holder, viewGroup, false), this.itemType);
    }
}
