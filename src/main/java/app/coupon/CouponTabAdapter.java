/*
 * Lists one tab's coupons in a RecyclerView and keeps a single selection across them. The coupons
 * list mixes real coupons with marker rows: a Coupon with a coupons list is a banner, one with a
 * nonzero extra is a title, and one with an empty uuid is an empty placeholder. getItemViewType
 * maps these to the holders built in onCreateViewHolder. buildItemList ranks the list in single
 * mode and inserts title rows. Each bound row gets a CouponItemClickListener, which updates
 * selectedIndex, previousIndex and the `expired` flags the item holder draws from.
 */
package app.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.birth.CommonUtils;
import app.list.PositionViewHolder;
import app.live.util.LogUtils;
import audio.LogHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.widget.SwitchPagerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rewards.Coupon;

public final class CouponTabAdapter extends RecyclerView.Adapter {
    /**
     * Single mode: coupons are ranked against unitAmount.
     */
    public boolean single;

    /**
     * Set on the available tab; a home adapter refuses every selection.
     */
    public boolean home;

    // From the extra_is_first_charge argument; it is only logged.
    public boolean firstCharge;

    /**
     * The price each coupon is checked against; buildItemList does nothing when it is 0 or less.
     */
    public double unitAmount;

    public ArrayList coupons;

    public Context context;
    public CouponTabAdapter.CouponSelectListener callback;

    /**
     * The uuid of the chosen coupon; buildItemList restores the selection from it after rebuilding
     * the list.
     */
    public String selectedCouponCode;

    /**
     * Both indexes are -1 until a row is selected. They index into coupons, title rows included.
     */
    public int previousIndex = -1;

    public int selectedIndex = -1;

    @Override
    public final int getItemCount() {
        List list = this.coupons;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The checks run in order, so a banner Coupon wins even if it also has an extra or no
        // uuid. Positions past the list, and coupons with none of these marks, are ordinary items
        // (type 2).
        super.getItemViewType(position);
        List list = this.coupons;
        if (list != null && list.size() > position) {
            Coupon coupon = (Coupon) this.coupons.get(position);
            if (coupon.coupons != null)
                return 4;
            if (coupon.extra != 0)
                return 1;
            if (TextUtils.isEmpty(coupon.uuid))
                return 3;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        PositionViewHolder viewHolder = (PositionViewHolder) holder;
        LogUtils.writeLogLine("CouponTabAdapter tab adapter onBindViewHolder");

        // The listener captures this position, so a tap reads whatever coupon sits at that index
        // when it is tapped.
        if (position < this.coupons.size()) {
            viewHolder.bindPosition(position);
            viewHolder.itemView.setOnClickListener(new CouponItemClickListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.writeLogLine("CouponTabAdapter tab adapter onCreateViewHolder 000");
        // The context is cached here for the holders, which read resources from it when binding.
        this.context = parent.getContext();
        View view;
        PositionViewHolder holder;
        if (viewType == 1) {
            view = LayoutInflater.from(this.context).inflate(R.layout.coupon_title_layout, parent, false);
            holder = new TitleHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(this.context).inflate(R.layout.empty_layout, parent, false);
            holder = new EmptyHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(this.context).inflate(R.layout.coupon_banner_layout, parent, false);
            holder = new BannerHolder(view);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.coupon_item_layout, parent, false);
            holder = new CouponItemHolder(view);
        }
        return holder;
    }

    // Ranks coupons by whether they fit the unit amount and inserts a title row before each group
    public final void buildItemList() {

        // Only single mode with a positive unit amount and a non-empty list is ranked.
        if (!this.single || this.unitAmount <= 0 || this.coupons == null || this.coupons.size() <=0) {
            return;
        }
        // Outside the home tab, priority 1 means the coupon fits unitAmount and 0 means it does
        // not. The list is then sorted by Coupon's own ordering. A home tab keeps the priorities
        // it already has.
        if (!home) {
            for (int index = 0; index < this.coupons.size(); index++) {
                ((Coupon) this.coupons.get(index)).priority = CommonUtils.isWithinCouponRange(this.unitAmount, (Coupon) this.coupons.get(index)) ? 1 : 0;
            }
            Collections.sort(this.coupons);
        }
        // A title row is inserted wherever priority differs from the previous coupon. Example:
        // priorities [1, 1, 0] become [available title, 1, 1, unavailable title, 0]. After an
        // insert at i, the next pass reads the coupon pushed to i + 1, whose priority matches.
        int priority = -1;
        for (int i = 0; i < this.coupons.size(); i++) {
            int tempPriority = ((Coupon) this.coupons.get(i)).priority;
            if (priority != tempPriority) {
                priority = tempPriority;
                Coupon coupon = new Coupon();
                coupon.extra = priority == 1 ? R.string.coupon_available_title : R.string.coupon_unavailable_title;
                this.coupons.add(i, coupon);
            }
            // Each row's flag is reset so that only the row matching selectedCouponCode stays
            // marked, and selectedIndex follows that row to its new index.
            if (!TextUtils.isEmpty(this.selectedCouponCode) && TextUtils.equals(this.selectedCouponCode, ((Coupon) this.coupons.get(i)).uuid)) {
                ((Coupon) this.coupons.get(i)).expired = true;
                this.selectedIndex = i;
            } else {
                ((Coupon) this.coupons.get(i)).expired = false;
            }
        }
    }

    /**
     * Placeholder row for coupons with an empty uuid; it binds nothing.
     */
    public final class EmptyHolder extends PositionViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindPosition(int position) {
        }
    }

    public final class CouponItemHolder extends PositionViewHolder {

        public ImageView useIcon;

        public TextView dateText;

        public TextView discountText;

        public TextView titleText;

        public TextView markText;

        public ImageView divider;

        public View rootView;

        public View festivalView;

        public CouponItemHolder(View view) {
            super(view);
            this.rootView = view.findViewById(R.id.coupon_item_rooter);
            this.divider = (ImageView) view.findViewById(R.id.coupon_item_divider);
            this.titleText = (TextView) view.findViewById(R.id.coupon_item_title);
            this.discountText = (TextView) view.findViewById(R.id.coupon_item_discount);
            this.dateText = (TextView) view.findViewById(R.id.coupon_item_date);
            this.markText = (TextView) view.findViewById(R.id.coupon_item_mark);
            this.useIcon = (ImageView) view.findViewById(R.id.coupon_item_use_iv);
            this.festivalView = view.findViewById(R.id.coupon_item_festival);
        }

        @Override
        public final void bindPosition(int position) {
            LogHelper.logWithValue("CouponTabAdapter CouponItemHolder tab adapter ", position);
            if (position < coupons.size()) {
                Coupon coupon = (Coupon) coupons.get(position);
                int colorPrimary = context.getResources().getColor(R.color.color_965efb);
                int colorStandard = context.getResources().getColor(R.color.color_fff);
                // Primary styling means a fitting coupon in single mode, or a not-expired one
                // otherwise. Example: in single mode, priority 0 is grey; outside single mode,
                // status 2 is still primary.
                boolean isPrimary = single && coupon.priority == 1 || !single && coupon.status != 3;

                this.titleText.setTextColor(isPrimary ? colorPrimary : colorStandard);
                this.discountText.setTextColor(isPrimary ? colorPrimary : colorStandard);
                this.dateText.setTextColor(isPrimary ? colorPrimary : colorStandard);
                this.rootView.setBackgroundResource(isPrimary ? R.drawable.coupon_item_use : R.drawable.coupon_item_gray);
                this.divider.setImageResource(isPrimary ? R.drawable.coupon_item_divider_user : R.drawable.coupon_item_divider_expired);
                this.titleText.setText(coupon.subtitle);
                this.discountText.setText(coupon.title);
                this.dateText.setText("Valid to: " + SessionHelper.formatDate(coupon.endTime, false));
                // Status 1 shows the use icon; statuses 2 and 3 show a used or expired mark
                // instead.
                if (coupon.status == 1) {
                    this.useIcon.setVisibility(View.VISIBLE);
                    this.markText.setVisibility(View.GONE);
                } else {
                    this.markText.setVisibility(View.VISIBLE);
                    this.useIcon.setVisibility(View.GONE);
                    if (coupon.status == 2) {
                        this.markText.setText(context.getResources().getString(R.string.coupon_used));
                        this.markText.setBackgroundResource(R.drawable.coupon_item_use_btn_bg);
                        this.markText.setTextColor(colorPrimary);
                    } else if (coupon.status == 3) {
                        this.markText.setText(context.getResources().getString(R.string.coupon_expired));
                        this.markText.setBackgroundResource(R.drawable.coupon_item_expired_btn_bg);
                        this.markText.setTextColor(colorStandard);
                    }
                }

                // This overrides the visibility set above, so the use icon depends only on
                // isPrimary. A non-primary status 1 coupon hides it.
                this.useIcon.setVisibility(isPrimary ? View.VISIBLE : View.GONE);
                // Here expired marks the selected row, which gets the check image; other rows show
                // no image.
                if (coupon.expired) {
                    this.useIcon.setImageResource(R.drawable.pay_channel_select);
                } else {
                    this.useIcon.setImageDrawable(null);
                }
                if (coupon.festivalId == 1) {
                    this.festivalView.setVisibility(View.VISIBLE);
                } else {
                    this.festivalView.setVisibility(View.GONE);
                }
            }
        }
    }

    public final class BannerHolder extends PositionViewHolder {

        public SwitchPagerView pager;

        public BannerHolder(View view) {
            super(view);
            this.pager = (SwitchPagerView) view.findViewById(R.id.coupon_switch_view_pager);
            this.pager.setIsCouponBanner();
        }

        @Override
        public final void bindPosition(int position) {
            if (position < coupons.size()) {
                Coupon coupon = (Coupon) coupons.get(position);
                // The banner Coupon's coupons list becomes the pager's pages.
                pager.setDataList(coupon.coupons);
            }
        }
    }

    public final class TitleHolder extends PositionViewHolder {

        public TextView titleText;

        public TitleHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.coupon_title_tv);
        }

        @Override
        public final void bindPosition(int position) {
            if (position < coupons.size()) {
                Coupon coupon = (Coupon) coupons.get(position);
                // extra holds a string resource id, set by buildItemList to the available or
                // unavailable title.
                this.titleText.setText(context.getResources().getString(coupon.extra));
            }
        }
    }

    /**
     * CouponItemClickListener casts the callback to CouponTabFragment to reach its views.
     */
    public interface CouponSelectListener {
    }
}
