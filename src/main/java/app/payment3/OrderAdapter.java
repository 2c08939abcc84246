/*
 * Lists recharge orders. Each order's status is its view type: status 1 inflates the success
 * layout and any other status inflates the failure layout. Both layouts get an
 * OrderItemViewHolder, which binds through OrderViewHolder.bind. Every row holds several labelled
 * lines whose key and value views share the same ids, so lookups are scoped to each line's layout.
 * bind shows or hides the optional lines for each order.
 */
package app.payment3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.RechargeOrder;

import app.apksig.ApkSignatureUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import java.util.ArrayList;

public final class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of RechargeOrder, indexed by position.
     */
    public ArrayList items = new ArrayList();

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The status doubles as the view type, so RecyclerView recycles success rows and other
        // rows separately.
        return ((RechargeOrder) this.items.get(position)).status;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // Only status 1 gets the success layout. Status 2, which bind labels as refunded, falls
        // through to the failure layout.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.payment_order_item_succ, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.payment_order_item_fail, parent, false);
        }
        return new OrderItemViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder always returns an OrderItemViewHolder, a subclass
     * of OrderViewHolder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((OrderViewHolder) viewHolder).bind(position);
    }

    /**
     * Finds every line's views once. Later binds only fill in values and toggle visibility.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView channelValueText;
        public TextView discountKeyText;
        public View discountLayout;
        public TextView discountValueText;
        public TextView idValueText;
        public TextView rechargeValueText;
        public View rechargeLayout;
        public TextView subtotalValueText;
        public View subtotalLayout;
        public TextView taxValueText;
        public View taxLayout;
        public TextView timeValueText;
        public TextView totalCountText;
        public TextView totalKeyText;

        /**
         * Each line layout contains the same key and value ids. Searching itemView directly would
         * return only the first match, so each lookup starts from its own line's layout.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            this.totalKeyText = (TextView) itemView.findViewById(R.id.payment_order_total_key);
            this.totalCountText = (TextView) itemView.findViewById(R.id.payment_order_total_count);
            this.discountLayout = itemView.findViewById(R.id.pay_order_discount_layout);
            this.rechargeLayout = itemView.findViewById(R.id.pay_order_recharge_layout);
            View channelLayout = itemView.findViewById(R.id.pay_order_channel_layout);
            View idLayout = itemView.findViewById(R.id.pay_order_id_layout);
            View timeLayout = itemView.findViewById(R.id.pay_order_time_layout);
            this.subtotalLayout = itemView.findViewById(R.id.pay_order_subtotal_layout);
            this.taxLayout = itemView.findViewById(R.id.pay_order_tax_layout);
            this.discountKeyText = (TextView) this.discountLayout.findViewById(R.id.payment_order_line_key);
            TextView rechargeKeyText = (TextView) this.rechargeLayout.findViewById(R.id.payment_order_line_key);
            TextView channelKeyText = (TextView) channelLayout.findViewById(R.id.payment_order_line_key);
            TextView idKeyText = (TextView) idLayout.findViewById(R.id.payment_order_line_key);
            TextView timeKeyText = (TextView) timeLayout.findViewById(R.id.payment_order_line_key);
            TextView subtotalKeyText = (TextView) this.subtotalLayout.findViewById(R.id.payment_order_line_key);
            TextView taxKeyText = (TextView) this.taxLayout.findViewById(R.id.payment_order_line_key);
            // Fixed labels are set once here. The discount label is set again on every bind,
            // because it alternates between coupon and gift wording.
            this.discountKeyText.setText(R.string.coupon_discount_desc);
            rechargeKeyText.setText(R.string.pay_order_recharge);
            subtotalKeyText.setText(R.string.pay_order_subtotal);
            taxKeyText.setText(R.string.pay_order_tax);
            channelKeyText.setText(R.string.pay_order_channel);
            idKeyText.setText(R.string.pay_order_id);
            timeKeyText.setText(R.string.pay_order_time);
            this.discountValueText = (TextView) this.discountLayout.findViewById(R.id.payment_order_line_value);
            this.rechargeValueText = (TextView) this.rechargeLayout.findViewById(R.id.payment_order_line_value);
            this.subtotalValueText = (TextView) this.subtotalLayout.findViewById(R.id.payment_order_line_value);
            this.taxValueText = (TextView) this.taxLayout.findViewById(R.id.payment_order_line_value);
            this.channelValueText = (TextView) channelLayout.findViewById(R.id.payment_order_line_value);
            this.idValueText = (TextView) idLayout.findViewById(R.id.payment_order_line_value);
            this.timeValueText = (TextView) timeLayout.findViewById(R.id.payment_order_line_value);
        }

        public void bind(int position) {
            // A position past the end of the list leaves the recycled row unchanged.
            if (OrderAdapter.this.items != null && OrderAdapter.this.items.size() > position) {
                RechargeOrder item = (RechargeOrder) OrderAdapter.this.items.get(position);
                // Hidden first, so that a recycled row that showed a discount does not keep it
                // when this order has none.
                this.discountLayout.setVisibility(8);
                this.totalCountText.setText(ApkSignatureUtils.stripTrailingZero(item.diamond));
                // A preferential amount takes priority over a gift diamond. For example,
                // preferential "5" with gift "20" shows only the coupon line with 5. The checks
                // compare text, so only an empty string or exactly "0" counts as absent; "0.0"
                // would still show the line.
                if (TextUtils.isEmpty(item.preferentialAmount) || TextUtils.equals("0", item.preferentialAmount)) {
                    if (!TextUtils.isEmpty(item.giftDiamond) && !TextUtils.equals("0", item.giftDiamond)) {
                        this.discountLayout.setVisibility(0);
                        this.discountKeyText.setText(R.string.pay_order_gift);
                        this.discountValueText.setText(ApkSignatureUtils.stripTrailingZero(item.giftDiamond));
                    }
                } else {
                    this.discountLayout.setVisibility(0);
                    this.discountKeyText.setText(R.string.coupon_discount_desc);
                    this.discountValueText.setText(ApkSignatureUtils.stripTrailingZero(item.preferentialAmount));
                }
                // The value is filled in even when the line is then hidden.
                this.rechargeValueText.setText(ApkSignatureUtils.stripTrailingZero(item.amount));
                // The recharge line is hidden when the amount parses to zero.
                if (ApkSignatureUtils.parseDoubleOrZero(item.amount) == 0.0d) {
                    this.rechargeLayout.setVisibility(8);
                } else {
                    this.rechargeLayout.setVisibility(0);
                }
                this.channelValueText.setText(item.paySource);
                this.idValueText.setText(item.rechargeOrderId);
                // Formats the creation time for display with formatDate's flag set to true.
                this.timeValueText.setText(SessionHelper.formatDate(item.createTime, true));
                // Status 2 gets the refunded balance label; every other status gets the plain
                // balance label.
                if (item.status == 2) {
                    this.totalKeyText.setText(R.string.pay_order_balance_refunded_text);
                } else {
                    this.totalKeyText.setText(R.string.pay_order_balance_text);
                }
                // Subtotal and tax lines appear only for values above zero, so zero and negative
                // values are hidden.
                if (ApkSignatureUtils.parseDoubleOrZero(item.subtotal) > 0.0d) {
                    this.subtotalLayout.setVisibility(0);
                    this.subtotalValueText.setText(ApkSignatureUtils.stripTrailingZero(item.subtotal));
                } else {
                    this.subtotalLayout.setVisibility(8);
                }
                if (ApkSignatureUtils.parseDoubleOrZero(item.tax) > 0.0d) {
                    this.taxLayout.setVisibility(0);
                    this.taxValueText.setText(ApkSignatureUtils.stripTrailingZero(item.tax));
                } else {
                    this.taxLayout.setVisibility(8);
                }
            }
        }
    }

    /**
     * Concrete holder that onCreateViewHolder creates for both layouts. Its bind does nothing
     * beyond the parent's bind.
     */
    public final class OrderItemViewHolder extends OrderViewHolder {
        public OrderItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(int position) {
            super.bind(position);
        }
    }
}
