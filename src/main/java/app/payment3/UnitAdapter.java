/*
 * Renders recharge options as selectable unit tiles. setItems installs options, coupons, a lock
 * flag and a discount, and preselects the first option that needs no phone verification. bindItem
 * styles each tile, chooses its badge and hint text, and, unless selection is locked, reports the
 * active option to PaymentActivity. UnitClickListener handles taps. For options that need
 * verification it opens PhoneVerifyDialog, whose callback onInviteInfoChanged here activates the
 * verified option. The context saved in onCreateViewHolder serves both bindItem and the dialog.
 */
package app.payment3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.InviteInfo;
import api.model.RechargeOption;

import app.apksig.ApkSignatureUtils;
import app.birth.CommonUtils;
import appcontext.AppContextHolder;
import text.StringUtils;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.widget.PhoneVerifyDialog;

import java.util.ArrayList;
import java.util.List;

import rewards.Coupon;

public final class UnitAdapter extends RecyclerView.Adapter implements PhoneVerifyDialog.InviteVerifyListener {
    public Context context;
    /**
     * A fraction. The badge shows it times 100, so 0.5 is passed to formatDoubleAsString as 50.0.
     * The same badge appears on every non-first-charge tile.
     */
    public double discount;
    /**
     * Read only when choosing coupon hints for options that are not first-charge offers.
     */
    public List<Coupon> coupons;
    /**
     * Cast to PaymentActivity wherever it is used, so a non-null value must be one.
     */
    public UnitSelectionListener listener = null;
    /**
     * setItems assigns the caller's list itself. Active and verification flags are therefore
     * changed on the caller's objects.
     */
    public List<RechargeOption> items = new ArrayList();
    /**
     * When true, setItems skips the preselection and bindItem stops reporting the active option.
     * Taps still report their option.
     */
    public boolean selectionLocked;
    /**
     * Scratch snapshot that UnitClickListener fills before each selection change and compares
     * against.
     */
    public ArrayList selectedItems = new ArrayList();

    public final class UnitViewHolder extends BaseUnitViewHolder {
        // Owning adapter, read by the click listener
        final UnitAdapter adapter = UnitAdapter.this;
        public ImageView iconView;
        public TextView amountText;
        public TextView mostBadgeText;
        public TextView couponText;
        public View rootLayout;
        public TextView verifyPhoneText;

        public UnitViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.payment_unit_item_root);
            this.amountText = (TextView) itemView.findViewById(R.id.pay_item_amount);
            this.verifyPhoneText = (TextView) itemView.findViewById(R.id.pay_verify_phone_tv);
            this.mostBadgeText = (TextView) itemView.findViewById(R.id.most_image);
            this.iconView = (ImageView) itemView.findViewById(R.id.pay_icon_iv);
            this.couponText = (TextView) itemView.findViewById(R.id.payment_item_coupon_gift_tv);
        }

        /**
         * Styles the tile by its active flag, then chooses the badge, the coupon hint and the
         * verification hint, and attaches a click listener for this position.
         */
        @Override
        public final void bindItem(int position, RechargeOption item) {
            if (!item.active) {
                this.rootLayout.setBackgroundResource(R.drawable.payment_unit_item_bg);
                this.amountText.setTextColor(-15658735);
                this.couponText.setTextColor(-8355712);
            } else {
                this.rootLayout.setBackgroundResource(R.drawable.payment_unit_item_select_bg);
                // -1 is opaque white in ARGB, used for both texts on the selected background.
                this.amountText.setTextColor(-1);
                this.couponText.setTextColor(-1);
                // Each rebind of the active tile reports it again. This is how setItems'
                // preselection and onInviteInfoChanged reach the activity after their dataset
                // refresh.
                if (!(UnitAdapter.this.listener == null || UnitAdapter.this.selectionLocked)) {
                    ((PaymentActivity) UnitAdapter.this.listener).setSelectedUnit(item);
                }
            }
            // 0 is VISIBLE and 8 is GONE, the same values used throughout this file.
            this.iconView.setVisibility(item.hasDiscount ? 0 : 8);
            this.amountText.setText(ApkSignatureUtils.formatPriceString(item.amount));
            // Hidden first, so a recycled tile shows no earlier hint unless this option sets one.
            this.couponText.setVisibility(8);
            // Badge priority: first-charge "new user", then the adapter-wide discount percentage,
            // then "most used" for popular options. If none of these apply, no badge is shown.
            if (item.firstCharge == 1) {
                this.mostBadgeText.setVisibility(0);
                this.mostBadgeText.setText(R.string.pay_for_new_user);
                this.mostBadgeText.setBackgroundResource(R.drawable.payment_for_new_user_bg);
            } else if (UnitAdapter.this.discount > 0.0d) {
                this.mostBadgeText.setVisibility(0);
                this.mostBadgeText.setText(UnitAdapter.this.context.getResources().getString(R.string.payment_item_str, new Object[]{ApkSignatureUtils.formatDoubleAsString(UnitAdapter.this.discount * 100.0d)}));
                this.mostBadgeText.setBackgroundResource(R.drawable.payment_most_used_bg);
            } else if (item.popular == 1) {
                this.mostBadgeText.setVisibility(0);
                this.mostBadgeText.setText(R.string.pay_most_used);
                this.mostBadgeText.setBackgroundResource(R.drawable.payment_most_used_bg);
            } else {
                this.mostBadgeText.setVisibility(8);
            }
            int i;
            String gift;
            UnitAdapter unitAdapter = UnitAdapter.this;
            double parseDoubleOrZero = ApkSignatureUtils.parseDoubleOrZero(item.amount);
            // i works as a flag here, 1 meaning not a first-charge offer. It is later reused to
            // hold the coupon type.
            if (item.firstCharge == 0) {
                i = 1;
            } else {
                i = 0;
            }
            // Coupon hint is only shown for options that are not first-charge offers
            if (i != 0) {
                // The maximum offer wins, and its text describes the gift diamond. Failing that,
                // the best offer gives "<amount> Off" for type 2 or "<discount>% Off" for type 1,
                // and any other type gives no text.
                Coupon selectMaxOffer = CommonUtils.selectMaxOffer(parseDoubleOrZero, unitAdapter.coupons);
                if (selectMaxOffer != null) {
                    gift = unitAdapter.context.getString(R.string.coupon_gift_desc, new Object[]{ApkSignatureUtils.formatPriceString(ApkSignatureUtils.stripTrailingZero(selectMaxOffer.giftDiamond))});
                } else {
                    Coupon selectBestCoupon = CommonUtils.selectBestOffer(parseDoubleOrZero, unitAdapter.coupons);
                    if (selectBestCoupon != null) {
                        i = selectBestCoupon.couponType;
                        if (i == 2) {
                            gift = ApkSignatureUtils.formatPriceString(selectBestCoupon.reduceAmount) + " Off";
                        } else if (i == 1) {
                            gift = StringUtils.formatWithSuffix(new StringBuilder(), selectBestCoupon.discount, "% Off");
                        } else {
                            gift = "";
                        }
                    } else {
                        gift = "";
                    }
                }
            } else {
                gift = "";
            }
            // An empty hint keeps the coupon text hidden.
            if (TextUtils.isEmpty(gift)) {
                this.couponText.setVisibility(8);
            } else {
                this.couponText.setVisibility(0);
                this.couponText.setText(gift);
            }
            // When amount and diamond differ, for example 10 and 12, the text is replaced with
            // "Get " plus the formatted 12. This replaces any coupon hint and forces the text
            // visible.
            if (ApkSignatureUtils.parseDoubleOrZero(item.amount) != ApkSignatureUtils.parseDoubleOrZero(item.diamond)) {
                this.couponText.setVisibility(0);
                this.couponText.setText("Get " + ApkSignatureUtils.formatPriceString(item.diamond));
            }
            if (item.verifyPhone == 1) {
                this.verifyPhoneText.setVisibility(0);
            } else {
                this.verifyPhoneText.setVisibility(8);
            }
            // The listener captures this bind's item and position.
            this.rootLayout.setOnClickListener(new UnitClickListener(this, item, position));
        }
    }

    /**
     * Base holder that lets onBindViewHolder call bindItem without knowing the concrete holder
     * type.
     */
    public abstract class BaseUnitViewHolder extends RecyclerView.ViewHolder {
        public BaseUnitViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(int position, RechargeOption rechargeOption);
    }

    public interface UnitSelectionListener {}

    /**
     * Does nothing when AppContextHolder reports a restricted state or the list is empty;
     * inviteInfo itself is not read. For verifyPhone flags [0,1,1], the result is active
     * [false,true,false] with every flag 0. The refresh then makes bindItem report the new active
     * option.
     */
    @Override
    public final void onInviteInfoChanged(InviteInfo inviteInfo) {
        // Verification done: rows that needed it become active and lose the flag, and every other
        // row is cleared. If several rows needed it, only the first of them becomes active.
        if (!AppContextHolder.isRestricted() && this.items != null && this.items.size() > 0) {
            int size = this.items.size();
            boolean activated = false;
            for (int i = 0; i < size; i++) {
                RechargeOption rechargeOption = (RechargeOption) this.items.get(i);
                if (rechargeOption.verifyPhone == 1 && !activated) {
                    rechargeOption.verifyPhone = 0;
                    rechargeOption.active = true;
                    activated = true;
                } else {
                    rechargeOption.verifyPhone = 0;
                    rechargeOption.active = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The discount is stored even when the list is null or empty. In that case the previous items,
     * coupons and lock flag stay in place and no refresh happens.
     */
    public final void setItems(List<RechargeOption> rechargeOptions, List<Coupon> coupons, boolean selectionLocked, double discount) {
        this.discount = discount;
        if (rechargeOptions != null && rechargeOptions.size() != 0) {
            this.selectionLocked = selectionLocked;
            this.items = rechargeOptions;
            this.coupons = coupons;
            // Only sets one flag and never clears others, so active flags already set on the
            // incoming options remain. For verifyPhone [1,0,0], index 1 becomes active.
            if (!selectionLocked) {
                // Preselect the first option that needs no phone verification
                int size = this.items.size();
                for (int i = 0; i < size; i++) {
                    if (((RechargeOption) this.items.get(i)).verifyPhone == 0) {
                        ((RechargeOption) this.items.get(i)).active = true;
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseUnitViewHolder holder = (BaseUnitViewHolder) viewHolder;
        // A position past the end of the list leaves the holder unbound.
        if (this.items != null && this.items.size() > position) {
            holder.bindItem(position, (RechargeOption) this.items.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for bindItem's string lookups and for UnitClickListener, which casts it to
        // BaseActivity to show the dialog.
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.payment_unit_item, parent, false);
        return new UnitViewHolder(view);
    }
}
