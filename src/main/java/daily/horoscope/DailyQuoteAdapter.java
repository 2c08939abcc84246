package daily.horoscope;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import astro.PredictionItem;

import audio.LogHelper;

import app.live.util.LogUtils;

import com.ev.live.R;

import java.util.List;

// Adapter for the daily horoscope RecyclerView
public final class DailyQuoteAdapter extends RecyclerView.Adapter {

    /**
     * A null list means zero items, so onBindViewHolder is never called while it is null.
     */
    public List<PredictionItem> quotes;

    public final void setDataList(List<PredictionItem> quotes) {
        this.quotes = quotes;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bind the data to the view holder
        QuoteViewHolderBase viewHolder = (QuoteViewHolderBase) holder;
        // Every holder is a QuoteViewHolder, so this cast holds whatever the viewType is.
        viewHolder.bind(position);
        LogUtils.writeLogLine("tab adapter onBindViewHolder");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout and create the view holder
        LogUtils.writeLogLine("tab adapter onCreateViewHolder 000");
        // Every viewType gets the same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dayly_content_item, parent, false);
        // Create a new instance of the QuoteViewHolder class
        QuoteViewHolder viewHolder = new QuoteViewHolder(view);
        LogUtils.writeLogLine("tab adapter onCreateViewHolder");
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        // Return the number of items in the data set
        return quotes != null ? quotes.size() : 0;
    }

    // View holder base class that binds an item by position
    public abstract class QuoteViewHolderBase extends RecyclerView.ViewHolder {

        public QuoteViewHolderBase(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    // View holder that holds the item views and methods
    public final class QuoteViewHolder extends QuoteViewHolderBase {

        public TextView categoryView;
        public TextView contentView;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            categoryView = (TextView) itemView.findViewById(R.id.quote_libray_text_view1);
            contentView = (TextView) itemView.findViewById(R.id.quote_libray_text_view2);
        }

        @Override
        public final void bind(int position) {
            LogHelper.logWithValue("quote tab adapter ", position);
            // Skips binding if the list has shrunk below the position that was requested.
            if (position < quotes.size()) {
                PredictionItem prediction = quotes.get(position);
                // Bind the data to the item views
                String category = prediction.key;
                // Replace the internal category keys with display text
                category = category.replace("health","Health").replace("emotions","Emotion").replace("profession","Profession")
                        .replace("luck","Luck").replace("personal_life","Personal Life").replace("travel","Travel");
                // Replacement matches substrings anywhere in the key. For example, "personal_life"
                // becomes "Personal Life", and "emotions" becomes "Emotion". Unknown keys are
                // shown unchanged.
                categoryView.setText(category);
                contentView.setText(prediction.value);
            }
        }
    }
}
