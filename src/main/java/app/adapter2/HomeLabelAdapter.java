/*
 * Shows service cards as icon-and-title labels. Each row is a LabelViewHolder built from the label
 * layout. Binding asks the holder to fill itself from the ServiceCard at its position, then
 * attaches a ClickListener carrying that position, the value 1 and this adapter. The context
 * stored in onCreateViewHolder is the one the inner holder uses to load icons.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.ServiceCard;

import app.adapter.ClickListener;
import app.list.PositionViewHolder;
import app.util2.ImageLoader;

import com.ev.live.R;

import java.util.ArrayList;

public final class HomeLabelAdapter extends RecyclerView.Adapter {
    public ArrayList items = new ArrayList<>();
    public Context context;


    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PositionViewHolder positionViewHolder = (PositionViewHolder) holder;
        if (position < items.size()) {
            positionViewHolder.bindPosition(position);
            // A fresh listener is set on every bind, so a recycled row reports its current
            // position and not the one it was first bound to.
            positionViewHolder.itemView.setOnClickListener(new ClickListener(position, 1, this));
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.home_label_item_layout, parent, false);
        return new LabelViewHolder(view);
    }


    /**
     * Inner, non-static class, so it reads the adapter's own items list and context rather than
     * taking them as arguments.
     */
    public final class LabelViewHolder extends PositionViewHolder {
        public ImageView icon;
        public TextView title;

        public LabelViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_label_iv);
            title = itemView.findViewById(R.id.home_label_tv);
        }


        @Override
        public final void bindPosition(int position) {
            // An out-of-range position leaves the previous title and icon in place.
            if (items.size() > position) {
                ServiceCard item = (ServiceCard) items.get(position);
                title.setText(item.title);
                // The icon comes from the card's iconUrl and is loaded with the context captured
                // by onCreateViewHolder.
                ImageLoader.loadImage(-1, context, icon, item.iconUrl);
            }
        }
    }
}
