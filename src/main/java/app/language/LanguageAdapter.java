/*
 * Feeds a language picker grid. The adapter keeps its own list of Language entries taken from
 * LanguageManager. Each LanguageViewHolder draws the name, flag, background and checkmark for its
 * entry and attaches a LanguageClickListener. That listener reaches back through the holder's
 * adapter field to flip the selected flags, and tells the dialog stored in listener which language
 * was chosen.
 */
package app.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.PositionViewHolder;
import app.util5.LanguageManager;

import com.ev.live.R;

import java.util.ArrayList;

public final class LanguageAdapter extends RecyclerView.Adapter<PositionViewHolder> {

    public ArrayList<Language> languages;

    public SelectionListener listener;

    /**
     * The list is new, but its elements are the same Language instances that getLanguages
     * returned. Toggling selected therefore changes those shared objects.
     */
    public LanguageAdapter() {
        this.languages = new ArrayList<>();
        languages.clear();
        languages.addAll(LanguageManager.getInstance().getLanguages());
    }

    @Override
    public final PositionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_item_layout, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(PositionViewHolder holder, int position) {
        // All drawing for a row happens in the holder's bindPosition.
        holder.bindPosition(position);
    }

    @Override
    public final int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    /**
     * Empty marker type. LanguageClickListener casts whatever is stored in listener to
     * LanguageDialog, so only that class works here.
     */
    public interface SelectionListener {
    }


    public final class LanguageViewHolder extends PositionViewHolder {

        // Outer adapter, reached by the click listener
        final LanguageAdapter adapter = LanguageAdapter.this;

        public ImageView flagImageView;
        public View backgroundView;
        public TextView nameText;
        public View selectedView;

        public LanguageViewHolder(View view) {
            super(view);
            flagImageView = (ImageView) view.findViewById(R.id.language_state_iv);
            backgroundView = view.findViewById(R.id.language_layout);
            nameText = (TextView) view.findViewById(R.id.language_name_tv);
            selectedView = view.findViewById(R.id.is_select_layout);
        }

        @Override
        public final void bindPosition(int position) {
            // The id picks the background and flag drawables. Ids 1 to 7 each have a pair; any
            // other id leaves the drawables a recycled view already had.
            Language item = languages.get(position);
            nameText.setText(item.name);
            if (item.id == 1) {
               backgroundView.setBackgroundResource(R.drawable.language_en_bg);
               flagImageView.setImageResource(R.drawable.icon_language_en);

                // en
            } else if (item.id == 2) {
                // hi
                backgroundView.setBackgroundResource(R.drawable.language_hi_bg);
                flagImageView.setImageResource(R.drawable.icon_language_hi);

            } else if (item.id == 4) {
                // ka
                backgroundView.setBackgroundResource(R.drawable.language_ka_bg);
                flagImageView.setImageResource(R.drawable.icon_language_ka);

            } else if (item.id == 3) {
                // mr
                backgroundView.setBackgroundResource(R.drawable.language_mr_bg);
                flagImageView.setImageResource(R.drawable.icon_language_mr);

            } else if (item.id == 5) {
                // ml
                backgroundView.setBackgroundResource(R.drawable.language_ml_bg);
                flagImageView.setImageResource(R.drawable.icon_language_ml);

            } else if (item.id == 6) {
                // ta
                backgroundView.setBackgroundResource(R.drawable.language_ta_bg);
                flagImageView.setImageResource(R.drawable.icon_language_ta);

            } else if(item.id == 7) {
                // tl
                backgroundView.setBackgroundResource(R.drawable.language_tl_bg);
                flagImageView.setImageResource(R.drawable.icon_language_tl);
            }

            // Both branches set visibility, so a recycled row never keeps a stale checkmark.
            if (item.selected) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
            // A new listener per bind captures the current position and item, which the click
            // handler needs to mark this entry.
            backgroundView.setOnClickListener(new LanguageClickListener(this, position, item));
        }
    }

}
