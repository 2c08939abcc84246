/*
 * Lists quick-reply labels taken from the static MainActivity.cachedItems; each row shows an
 * entry's label and gets a ReplyClickListener holding its position. cachedItems is read on every
 * call, so the row count and contents follow whatever it holds when RecyclerView asks; a null or
 * empty list gives zero rows.
 */
package app.live.photo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.LabelEntry;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

public final class ReplyAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public ReplyListener listener;

    public interface ReplyListener {
    }

    public ReplyAdapter(Context context) {
        // The context must be an Activity for this cast.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        if (MainActivity.cachedItems != null && MainActivity.cachedItems.size() != 0) {
            return MainActivity.cachedItems.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int pos) {
        ReplyViewHolder viewHolder = (ReplyViewHolder) vh;
        // Each cached entry must be a LabelEntry for this cast to succeed.
        viewHolder.replyText.setText(((LabelEntry) MainActivity.cachedItems.get(pos)).label);
        viewHolder.itemView.setOnClickListener(new ReplyClickListener(this, pos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.message_reply_item, viewGroup, false);
        return new ReplyViewHolder(v);
    }

    public final class ReplyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView replyText;

        public ReplyViewHolder(View view) {
            super(view);
            itemView = view;
            replyText = (TextView) itemView.findViewById(R.id.reply_tv);
        }
    }
}
