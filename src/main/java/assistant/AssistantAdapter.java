/*
 * Shows a list of NamedCount entries in a RecyclerView, one row per entry displaying its name. The
 * adapter inflates a single row layout and hands binding to the holder's bindPosition, which reads
 * the adapter's items list, so that list must be assigned from outside before any rows appear.
 */
package assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.chattab.assistant.AssistantActivity;

import app.notice.NamedCount;

import java.util.List;

import app.list.PositionViewHolder;

public final class AssistantAdapter extends RecyclerView.Adapter {
    /**
     * Read by getItemCount and by each holder; while it is null the list shows no rows.
     */
    public List<NamedCount> items;
    public Context context;

    public AssistantAdapter(AssistantActivity chatActivity) {
        this.context = chatActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one layout serves all rows.
        int type = 1;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assistant_list_tem, parent, false);
        return new AssistantViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder as an
        // AssistantViewHolder.
        PositionViewHolder positionHolder = (PositionViewHolder) holder;
        positionHolder.bindPosition(position);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final class AssistantViewHolder extends PositionViewHolder {
        public TextView contentText;

        public AssistantViewHolder(View itemView) {
            super(itemView);

            contentText = (TextView) itemView.findViewById(R.id.assistant_item_content);
        }

        @Override
        public void bindPosition(int position) {
            // A null list or an out-of-range position leaves the row's previous text in place
            // instead of throwing.
            if (items != null && position < items.size()) {
                NamedCount item = items.get(position);
                contentText.setText(item.name);
            }
        }

    }
}
