/*
 * Shows invite records in a RecyclerView with two row layouts, chosen per record by its rewarded
 * flag. A record with rewarded equal to 1 gets view type 2 and the success layout; any other value
 * gets type 1 and the unsuccessful layout. setData swaps the list and redraws every row.
 * onCreateViewHolder inflates the layout for the type and stores the parent's context, which the
 * holders later use for image loading. onBindViewHolder hands the position to the holder, which
 * reads the adapter's shared items list itself, so holders and adapter must see the same list.
 */
package app.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.util.LogUtils;
import app.util2.ImageLoader;

import com.ev.live.R;

import java.util.List;

import rewards.InviteRecord;

public final class InviteAdapter extends RecyclerView.Adapter {
    /**
     * Set in onCreateViewHolder, so it stays null until the first row is created; bindItem passes
     * it to ImageLoader.
     */
    public Context context;

    /**
     * May be null; getItemCount then reports 0 rows, so no bind happens on a null list.
     */
    public List<InviteRecord> items;

    /**
     * Keeps the caller's list reference as is and then rebinds every visible row; passing null
     * empties the view.
     */
    public final void setData(List<InviteRecord> records) {
        items = records;
        notifyDataSetChanged();
    }

    @Override public final int getItemCount() {
        return items != null?  items.size(): 0;
    }

    /**
     * Example: rewarded 1 gives type 2 (success row), rewarded 0 gives type 1. A null list or an
     * out-of-range position also falls back to type 1.
     */
    @Override public final int getItemViewType(int position) {
        if(items != null && position < items.size()) {
            InviteRecord record = items.get(position);
            // rewarded invites use the success layout
            return record.rewarded == 1? 2:1;
        }
        return 1;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only the two InviteViewHolder
        // subclasses for types 1 and 2, the only types getItemViewType returns.
        InviteViewHolder itemHolder = (InviteViewHolder) holder;
        LogUtils.writeLogLine("CouponTabAdapter tab adapter onBindViewHolder");
        if (position < items.size()) {
            itemHolder.bindItem(position);
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Only types 1 and 2 are handled; any other type gets null back.
        if(viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.invite_unsucc_item_layout, parent, false);
            return new UnsucceededViewHolder(view);
        } else if(viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.invite_succ_item_layout, parent, false);
            return new SucceededViewHolder(view);
        }
        return null;
    }


    /**
     * Inner, non-static class, so bindItem reads the enclosing adapter's items and context
     * directly.
     */
    public abstract class InviteViewHolder extends RecyclerView.ViewHolder {
        public InviteViewHolder(View itemView) { super(itemView); }
        public abstract void bindItem(int position);

    }

    public final class SucceededViewHolder extends InviteViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView statusView;
        public TextView totalNumView;


        public SucceededViewHolder(View bindView) {
            super(bindView);
            avatarView =  bindView.findViewById(R.id.item_head_img);
            nameView = bindView.findViewById(R.id.item_user_name);
            statusView = bindView.findViewById(R.id.item_status_text);
            totalNumView = bindView.findViewById(R.id.invite_total_num_with_bg);
        }

        /**
         * Fills avatar, name and reward from the record, with user_default shown while the avatar
         * loads or if it fails; the status text is always the fixed success string.
         */
        @Override public final void bindItem(int position) {
            if(position < items.size()) {
                InviteRecord record = items.get(position);
                ImageLoader.loadImage(context, record.avatarUrl, avatarView,
                        R.drawable.user_default);
                nameView.setText(record.inviteeName);
                statusView.setText(R.string.invite_item_succ_text);
                totalNumView.setText(record.inviterReward);
            }
        }
    }

    public final class UnsucceededViewHolder extends InviteViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView statusView;
        public TextView totalNumView;


        public UnsucceededViewHolder(View bindView) {
            super(bindView);
            avatarView =  bindView.findViewById(R.id.item_head_img);
            nameView = bindView.findViewById(R.id.item_user_name);
            statusView = bindView.findViewById(R.id.item_status_text);
            totalNumView = bindView.findViewById(R.id.invite_total_num_with_bg);
        }

        /**
         * Same binding as the success holder; only the status string differs, using the
         * unsuccessful text.
         */
        @Override public final void bindItem(int position) {
            if(position < items.size()) {
                InviteRecord record = items.get(position);
                ImageLoader.loadImage(context, record.avatarUrl, avatarView,
                        R.drawable.user_default);
                nameView.setText(record.inviteeName);
                statusView.setText(R.string.invite_item_unsucc_text);
                totalNumView.setText(record.inviterReward);
            }
        }
    }

}
