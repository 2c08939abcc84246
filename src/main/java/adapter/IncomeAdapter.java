/*
 * Shows billing-period summaries (BillSummary) as cards in a RecyclerView, each with a date range,
 * a settlement status and a set of signed rupee amounts. The adapter reads its public items list,
 * builds one holder type from income_item, and calls bind only for positions inside the list. bind
 * first collapses the optional detail rows and then fills every text through formatAmount, which
 * picks a plus, minus or unsigned string resource. The expanded state of the amount and tax detail
 * rows exists only in view visibility, which the header clicks toggle and each bind resets.
 */
package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BillSummary;

import app.live.util.LogUtils;

import com.ev.live.R;

import appcontext.AppContextHolder;
import java.util.ArrayList;
import java.util.List;

// Adapter for the income statements list.
public final class IncomeAdapter extends RecyclerView.Adapter {

    /**
     * Common parent so onBindViewHolder can cast any holder and call bind(position) without
     * knowing the concrete card type.
     */
    public static abstract class IncomeBaseViewHolder extends RecyclerView.ViewHolder {

        public IncomeBaseViewHolder(View view) {
            super(view);
        }

        /**
         * Callers must pass a position below items.size(); onBindViewHolder checks this before
         * calling.
         */
        public abstract void bind(int position);
    }

    /**
     * Non-static so that bind can read IncomeAdapter.this.items. It is also the click listener for
     * its own two header layouts.
     */
    public final class IncomeViewHolder extends IncomeBaseViewHolder implements View.OnClickListener {

        public View amountLayout;
        public TextView amountTotalView;
        public TextView amountView;
        public ImageView amountIcon;
        public View bonusLayout;
        public TextView bonusView;
        public View checkLayout;
        public TextView checkView;
        public TextView dataView;
        public TextView gatewayView;
        public TextView refundView;
        public TextView statusView;
        public TextView supplementView;
        public View tdsLayout;
        public TextView tdsView;
        public TextView taxTotalView;
        public ImageView taxIcon;
        public TextView totalView;

        public IncomeViewHolder(View view) {
            super(view);
            this.totalView = (TextView) view.findViewById(R.id.income_total_tv);
            this.amountTotalView = (TextView) view.findViewById(R.id.income_amount_total_tv);
            this.amountLayout = view.findViewById(R.id.income_amount_layout);
            this.amountView = (TextView) view.findViewById(R.id.income_amount_tv);
            this.refundView = (TextView) view.findViewById(R.id.income_refund_tv);
            this.supplementView = (TextView) view.findViewById(R.id.income_supplement_tv);
            this.checkLayout = view.findViewById(R.id.income_check_layout);
            this.checkView = (TextView) view.findViewById(R.id.income_check_tv);
            this.taxTotalView = (TextView) view.findViewById(R.id.income_tax_total_tv);
            this.tdsLayout = view.findViewById(R.id.income_tds_layout);
            this.tdsView = (TextView) view.findViewById(R.id.income_tds_tv);
            this.gatewayView = (TextView) view.findViewById(R.id.income_gateway_tv);
            this.bonusLayout = view.findViewById(R.id.income_bonus_layout);
            this.bonusView = (TextView) view.findViewById(R.id.income_bonus_tv);
            this.amountIcon = (ImageView) view.findViewById(R.id.income_amount_iv);
            this.taxIcon = (ImageView) view.findViewById(R.id.income_tax_iv);
            this.dataView = (TextView) view.findViewById(R.id.income_data_tv);
            this.statusView = (TextView) view.findViewById(R.id.income_status_tv);
            // Only these two headers get the listener, and onClick tells them apart by view id.
            view.findViewById(R.id.income_amount_total_layout).setOnClickListener(this);
            view.findViewById(R.id.income_tax_total_layout).setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            BillSummary item = IncomeAdapter.this.items.get(position);
            // Recycled holders keep the visibility and arrow state of the card they showed last.
            // Hiding all four optional rows and resetting both arrows here means a card never
            // starts expanded, and never shows a check or bonus row that belonged to an earlier
            // item.
            this.amountLayout.setVisibility(View.GONE);
            this.checkLayout.setVisibility(View.GONE);
            this.tdsLayout.setVisibility(View.GONE);
            this.bonusLayout.setVisibility(View.GONE);
            this.amountIcon.setImageResource(R.drawable.live_arrow_down);
            this.taxIcon.setImageResource(R.drawable.live_arrow_down);
            this.dataView.setText(item.startDate + " ~ " + item.endDate);
            // Only the value 1 counts as settled. Any other value, including 0, shows the
            // to-be-settled text.
            if (item.settled == 1) {
                this.statusView.setText(R.string.settled);
            } else {
                this.statusView.setText(R.string.to_be_settled);
            }

            // The boolean picks the sign for non-negative values: true for payment, income and
            // supplement amounts, false for refund, tax, TDS and gateway amounts. formatAmount
            // still switches to the minus form when the value itself is negative.
            this.totalView.setText(IncomeAdapter.formatAmount(item.actualPayment, true));
            this.amountTotalView.setText(IncomeAdapter.formatAmount(item.amountTotal, true));
            this.amountView.setText(IncomeAdapter.formatAmount(item.income, true));
            this.refundView.setText(IncomeAdapter.formatAmount(item.refundOutBill, false));
            this.supplementView.setText(IncomeAdapter.formatAmount(item.supplementOutBill, true));
            // Any non-zero value shows the check row, negative values included. The bonus row
            // below needs a strictly positive value.
            if (item.lastBillCheck != 0.0) {
                this.checkLayout.setVisibility(View.VISIBLE);
                this.checkView.setText(IncomeAdapter.formatAmount(item.lastBillCheck, true));
            }

            this.taxTotalView.setText(IncomeAdapter.formatAmount(item.taxTotal, false));
            this.tdsView.setText(IncomeAdapter.formatAmount(item.tdsAmount, false));
            this.gatewayView.setText(IncomeAdapter.formatAmount(item.paymentGatewayAmount, false));
            // A zero or negative bonus leaves the row hidden, as set at the top of bind.
            if (item.bonus > 0.0) {
                this.bonusLayout.setVisibility(View.VISIBLE);
                this.bonusView.setText(IncomeAdapter.formatAmount(item.bonus, true));
            }
        }

        /**
         * Each header toggles its own detail row, reading the current visibility. GONE expands
         * to VISIBLE and flips the arrow up.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.income_amount_total_layout) {
                if (id == R.id.income_tax_total_layout) {
                    // findViewById returns null when the inflated layout lacks an id, so the
                    // toggle is skipped rather than failing. Clicks from any other id do nothing.
                    if (this.tdsLayout != null && this.taxIcon != null) {
                        boolean expand = this.tdsLayout.getVisibility() == View.GONE;
                        this.tdsLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
                        this.taxIcon.setImageResource(expand ? R.drawable.live_arrow_up : R.drawable.live_arrow_down);
                    }
                }
            } else if (this.amountLayout != null && this.amountIcon != null) {
                boolean expand = this.amountLayout.getVisibility() == View.GONE;
                this.amountLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
                this.amountIcon.setImageResource(expand ? R.drawable.live_arrow_up : R.drawable.live_arrow_down);
            }
        }
    }

    /**
     * Public and mutable. Callers change it directly and must notify the adapter themselves.
     * getItemCount and onBindViewHolder treat null as an empty list.
     */
    public List<BillSummary> items = new ArrayList();

    /**
     * Turns a double into a resource string with a sign prefix. For example, 1500.0 becomes
     * "1500.0", the ".0" is cut to give "1500", and with positive true the result is
     * add_rupee_amount_str. For -25.5 the text "-25.5" loses its "-", and positive is forced to
     * false, so the result is less_rupee_amount_str with "25.5".
     */
    public static String formatAmount(double amount, boolean positive) {
        String amountText = String.valueOf(amount);
        if (!TextUtils.isEmpty(amountText)) {
            if (amountText.endsWith(".0") || amountText.endsWith(".00")) {
                amountText = amountText.substring(0, amountText.indexOf("."));
            }
            // The sign moves out of the text and into the choice of resource, so the string shows
            // only the magnitude.
            if (amountText.startsWith("-") && amountText.length() > 1) {
                amountText = amountText.substring(1);
                positive = false;
            }
        }
        // Zero is tested on the number, not the text, so it overrides the flag. For -0.0 the text
        // ends as "0" and the unsigned rupee_amount_str is used.
        if (amount == 0.0) {
            // AppContextHolder.context must be set before the first call, because every branch
            // reads resources through it.
            return AppContextHolder.context.getString(R.string.rupee_amount_str, amountText);
        } else if (positive) {
            return AppContextHolder.context.getString(R.string.add_rupee_amount_str, amountText);
        } else {
            return AppContextHolder.context.getString(R.string.less_rupee_amount_str, amountText);
        }
    }

    @Override
    public int getItemCount() {
        LogUtils.logDebug("@@@@@@@@@@@@getItemCount" + (this.items == null ? 0 : this.items.size()));
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IncomeBaseViewHolder viewHolder = (IncomeBaseViewHolder) holder;
        // A position past the end of the list skips bind, and the holder keeps whatever it showed
        // before.
        if (this.items != null && this.items.size() > position) {
            viewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type. Inflating with attachToRoot false leaves attaching the view
        // to RecyclerView.
        return new IncomeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.income_item, parent, false));
    }
}
