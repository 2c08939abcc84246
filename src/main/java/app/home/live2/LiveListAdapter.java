/*
 * Backs a RecyclerView of live items kept in the untyped items list, with each entry cast to
 * LiveDto. onCreateViewHolder picks a holder by view type and stores the parent's context. Title
 * text lookups, image loads and card launches later read that context field, so it is null until
 * the first holder is created. Binding passes each item to its holder, and live cards also get a
 * LiveItemClickListener.
 */
package app.home.live2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.home.live.LiveCardViewHolder;
import app.list.ContentViewHolder;
import app.live.click.SwitchClickListener;
import app.util2.ImageLoader;

import com.ev.live.R;

import live.dto.LiveDto;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The view type of each row is the item's pageNum. Type 1 gives a normal item, 3 a live card, and
 * any other value a title row.
 */
public final class LiveListAdapter extends RecyclerView.Adapter {

    /**
     * Set from outside; ShareClickListener reads it and casts it to LiveTabFragment, and while it
     * is null share taps do nothing.
     */
    public ItemListener listener;
    public Context context;
    /**
     * A list of LiveDto; the count and the bind methods in this class treat null as empty.
     */
    public ArrayList items;

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so a null list never reaches
        // this cast.
        return ((LiveDto) items.get(position)).pageNum;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // A null list or an out-of-range position still binds the holder, passing null instead of
        // an item.
        if (items != null && items.size() > position) {
            viewHolder.bind(position, (BaseDto) items.get(position));
            // Only live cards get the row click; the listener keeps this adapter and the position
            // and reads the item again when tapped.
            if (viewHolder instanceof LiveCardViewHolder) {
                viewHolder.itemView.setOnClickListener(new LiveItemClickListener(this, position));
            }
        } else {
            viewHolder.bind(position, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentViewHolder viewHolder;
        // Stored on every call because the holders and click listeners read this field rather than
        // their own views' context.
        context = parent.getContext();
        if (viewType == 1) {
            viewHolder = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.live_tab_normal_item, parent, false));
        } else if (viewType == 3) {
            viewHolder = new LiveCardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_live_new_six_item, parent, false), context, true);
        } else {
            viewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.live_tab_title_item, parent, false));
        }
        return viewHolder;
    }

    public final class NormalViewHolder extends app.list.ContentViewHolder {

        public final LiveListAdapter adapter = LiveListAdapter.this;
        public ImageView image;
        public ImageView cornerMark;
        public TextView shareButton;
        public TextView testLabel;

        @Override
        public final void bind(int position, BaseDto baseDto) {
            // The item is read again from items by position, and the BaseDto passed in is not
            // used.
            if (items != null && items.size() > position) {
                LiveDto item = (LiveDto) items.get(position);
                if (item.liveState == 1) {
                    cornerMark.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the corner mark's space in the layout.
                    cornerMark.setVisibility(View.INVISIBLE);
                }
                if (1 == item.isTest) {
                    testLabel.setVisibility(View.VISIBLE);
                    testLabel.setText(item.masterName);
                } else {
                    testLabel.setVisibility(View.INVISIBLE);
                }
                ImageLoader.loadImage(-1, LiveListAdapter.this.context, image, item.adPicture);
                // Listeners are recreated on each bind so that a recycled holder acts on its
                // current item.
                image.setOnClickListener(new SwitchClickListener(this, item, 2));
                shareButton.setOnClickListener(new ShareClickListener(this, item));
            }
        }

        public LiveListAdapter getAdapter() {
            return LiveListAdapter.this;
        }

        public NormalViewHolder(View rootView) {
            super(rootView);
            image = (ImageView) rootView.findViewById(R.id.live_normal_item_img);
            cornerMark = (ImageView) rootView.findViewById(R.id.live_normal_corner_mark);
            shareButton = (TextView) rootView.findViewById(R.id.live_normal_share);
            testLabel = (TextView) rootView.findViewById(R.id.live_normal_test);
        }
    }

    public final class TitleViewHolder extends app.list.ContentViewHolder {

        public TextView title;

        @Override
        public final void bind(int position, BaseDto baseDto) {
            if (items != null && items.size() > position) {
                LiveDto item = (LiveDto) items.get(position);
                // displayTime is the fallback text and is shown unchanged when the start is two or
                // more days away.
                String displayText = item.displayTime;
                // startTime is taken as seconds; the long literal 1000L keeps the millisecond
                // product in long arithmetic.
                long startMillis = item.startTime * 1000L;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startMillis);
                int startDay = calendar.get(Calendar.DAY_OF_YEAR);
                int startYear = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(System.currentTimeMillis());
                // days from today to the start day, never negative
                int daysApart = startDay - calendar.get(Calendar.DAY_OF_YEAR);
                // Walks the current year up to the start year and adds each year's length; for
                // today as day 365 of a 365-day year and a start on day 1 of the next year, 1 -
                // 365 + 365 gives 1.
                while (calendar.get(Calendar.YEAR) < startYear) {
                    daysApart += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    calendar.add(Calendar.YEAR, 1);
                }
                // For a start in an earlier year, this subtracts the lengths of the years passed,
                // and the clamp below maps any past start to 0.
                while (calendar.get(Calendar.YEAR) > startYear) {
                    calendar.add(Calendar.YEAR, -1);
                    daysApart -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                }
                daysApart = Math.max(daysApart, 0);
                // A start today shows the streaming text for displayTime "3", nothing for "4" and
                // the today text otherwise, while a start tomorrow shows the tomorrow text.
                if (daysApart == 0) {
                    if (TextUtils.equals("3", displayText)) {
                        displayText = context.getString(R.string.home_live_streaming);
                    } else if (TextUtils.equals("4", displayText)) {
                        displayText = "";
                    } else {
                        displayText = context.getString(R.string.live_today);
                    }
                } else if (daysApart == 1) {
                    displayText = context.getString(R.string.live_tomorrow);
                }
                title.setText(displayText);
            }
        }

        public TitleViewHolder(View rootView) {
            super(rootView);
            title = (TextView) rootView.findViewById(R.id.live_item_title);
        }
    }

    public interface ItemListener {
    }
}
