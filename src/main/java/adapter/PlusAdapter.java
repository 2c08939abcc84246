/*
 * Shows SubscriptionMember cards, each with a master's avatar, name, remaining-time text and an
 * action button. setItems replaces the contents and refreshes the list. onCreateViewHolder
 * captures the parent's context and passes the fullWidth flag to each holder, which sizes its card
 * once, at creation. bind picks expired, about-to-expire or active styling from memberStatus; the
 * first two share bindExpired. A tap on the whole card goes to an ItemClickListener with the
 * position, and a tap on the button goes to an ActionClickListener with code 6 and the member.
 */
package adapter;

import helper.FragmentTransactionHelper;

import api.model.BaseDto;
import api.model.SubscriptionMember;

import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import java.util.ArrayList;

import live.call.list.ItemClickListener;
import live.ui.click.ActionClickListener;

// Adapter for the "Plus" membership cards.
public final class PlusAdapter extends RecyclerView.Adapter {

    /**
     * Receives the item as a BaseDto through ContentViewHolder.bind and renders it only when it is
     * a SubscriptionMember.
     */
    public static final class PlusViewHolder extends ContentViewHolder {

        /**
         * Matches the value RecyclerView uses by default, since this adapter does not override
         * getItemViewType.
         */
        public static final int viewType = 0;
        public Context context;
        public TextView buttonView;
        public ImageView buttonIconView;
        public ImageView iconView;
        public View itemContainer;
        public TextView nameView;
        public TextView timeView;

        /**
         * Size is fixed here, not in bind, so each holder keeps the width mode of the adapter that
         * created it.
         */
        public PlusViewHolder(View view, Context context, boolean fullWidth) {
            super(view);
            this.context = context;
            this.itemContainer = view.findViewById(R.id.plus_item_layout);
            // The height is replaced below by a fixed dimension.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (fullWidth) {
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                // Integer division happens before the multiply. For example, 1080 / 15 = 72 and 72
                // * 11 = 792 px. A width of 1081 also gives 792.
                int baseWidth = ScreenUtils.getScreenWidth();
                lp.width = (baseWidth / 15) * 11;
            }
            // getDimension returns pixels as a float, and the cast truncates the fraction.
            lp.height = (int) context.getResources().getDimension(R.dimen.size_88dp);
            this.itemContainer.setLayoutParams(lp);

            this.iconView = (ImageView) view.findViewById(R.id.plus_item_icon_iv);
            this.timeView = (TextView) view.findViewById(R.id.plus_item_time_tv);
            this.buttonView = (TextView) view.findViewById(R.id.plus_btn_tv);
            this.nameView = (TextView) view.findViewById(R.id.plus_item_name_tv);
            this.buttonIconView = (ImageView) view.findViewById(R.id.plus_btn_activity_iv);
        }

        @Override
        public void bind(int position, BaseDto dto) {
            // Any other dto type leaves the recycled views unchanged.
            if (dto instanceof SubscriptionMember) {
                SubscriptionMember member = (SubscriptionMember) dto;
                // The avatar URL is built from masterId and loaded at size 42, with the default
                // user image as placeholder.
                String avatarUrl = LogUtils.buildMasterImageUrl(member.masterId);
                ImageLoader.loadWithPlaceholder(this.context, avatarUrl, 42, R.drawable.user_default, this.iconView);
                this.nameView.setText(member.masterName);

                if (member.memberStatus == 3) {
                    // expired
                    this.timeView.setText(R.string.plus_membership_expired);
                    this.bindExpired(member.activityUrl);
                } else if (member.memberStatus == 2) {
                    // about to expire
                    int days = member.remainderDays;
                    // A value of 1 or less, including 0 or a negative number, shows the "today"
                    // text. For example, 5 days fills plus_days_expire with "5".
                    if (days <= 1) {
                        this.timeView.setText(R.string.plus_expires_today);
                    } else {
                        this.timeView.setText(this.context.getString(R.string.plus_days_expire, String.valueOf(days)));
                    }
                    this.bindExpired(member.activityUrl);
                } else {
                    // The active branch sets text color, background, label and icon again on every
                    // bind, because a recycled holder may still carry the expired styling from
                    // bindExpired.
                    this.timeView.setText(this.context.getString(R.string.plus_days_remain, String.valueOf(member.remainderDays)));
                    FragmentTransactionHelper.setTextColor(this.context, R.color.color_222_90, this.timeView);
                    this.itemContainer.setBackgroundResource(R.drawable.plus_item_normal_bg);
                    this.buttonView.setText(R.string.plus_consult);
                    // The renew icon is hidden here, and bindExpired shows it only when there is
                    // an activity URL.
                    this.buttonIconView.setVisibility(View.GONE);
                }

                // A new listener is made on each bind so that it carries this card's member rather
                // than the one from the previous binding.
                this.buttonView.setOnClickListener(new ActionClickListener(6, this, member));
            }
        }

        /**
         * Applies the expired background, accent text color and renew label. The button icon comes
         * from activityUrl, and is hidden when that URL is empty or null.
         */
        public final void bindExpired(String activityUrl) {
            this.itemContainer.setBackgroundResource(R.drawable.plus_item_expired_bg);
            FragmentTransactionHelper.setTextColor(this.context, R.color.color_965efb, this.timeView);
            this.buttonView.setText(R.string.plus_renew);
            if (!TextUtils.isEmpty(activityUrl)) {
                this.buttonIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(-1, this.context, this.buttonIconView, activityUrl);
            } else {
                this.buttonIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stays null until the first onCreateViewHolder call.
     */
    public Context context;
    /**
     * Untyped. onBindViewHolder casts each element to BaseDto, so other element types throw there.
     */
    public ArrayList items = new ArrayList();
    public boolean fullWidth;

    public PlusAdapter(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /** Shows list in place of the current members. */
    public final void setItems(ArrayList list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder cvh = (ContentViewHolder) holder;
        if (position < this.items.size()) {
            cvh.bind(position, (BaseDto) this.items.get(position));
            // The listener is rebuilt on each bind with the current position and type 1.
            cvh.itemView.setOnClickListener(new ItemClickListener(position, 1, this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so the holders can load resources and images with the RecyclerView's context.
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.plus_item_layout, parent, false);
        return new PlusViewHolder(view, this.context, this.fullWidth);
    }
}
