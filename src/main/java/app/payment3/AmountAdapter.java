/*
 * Renders recharge options as tappable amount tiles, and keeps the selection in each
 * RechargeOption's active flag together with selectedPosition. onCreateViewHolder stores the
 * parent's context before it builds a holder, because the AmountViewHolder constructor reads that
 * context for its dimensions. Each bind attaches an AmountClickListener. That listener moves the
 * selection, either directly or later through SelectItemRunnable, and redraws the affected rows
 * with notifyItemChanged.
 */
package app.payment3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.RechargeOption;

import app.apksig.ApkSignatureUtils;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.ArrayList;

public final class AmountAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Raw list of RechargeOption, indexed by adapter position.
     */
    public ArrayList items = new ArrayList();
    public OnAmountSelectedListener listener = null;
    /**
     * Starts at 0, so the first tile counts as selected. AmountClickListener treats -1 as no
     * selection.
     */
    public int selectedPosition = 0;
    /**
     * Picks which tile-width formula the holder constructor uses.
     */
    public boolean twoColumn = false;

    public interface OnAmountSelectedListener {}

    public AmountAdapter(boolean twoColumn) {
        this.twoColumn = twoColumn;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty rather than failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AmountViewHolder holder = (AmountViewHolder) viewHolder;
        // A position past the end of the list leaves the holder showing whatever it was last bound
        // to.
        if (this.items != null && this.items.size() > position) {
            RechargeOption item = (RechargeOption) this.items.get(position);
            // An active option marks its layout as selected and shows the off icon (visibility 0);
            // an inactive one hides the icon (8).
            if (!item.active) {
                holder.selectedLayout.setSelected(false);
                holder.offIcon.setVisibility(8);
            } else {
                holder.selectedLayout.setSelected(true);
                holder.offIcon.setVisibility(0);
            }
            String amount;
            // If amount and diamond parse to the same number, only the amount is shown, and the
            // first tile wraps it in the live_pay_txt format. If they differ, for example 10 and
            // 12, the text is the formatted amount, " get ", then the formatted diamond.
            if (ApkSignatureUtils.parseDoubleOrZero(item.amount) == ApkSignatureUtils.parseDoubleOrZero(item.diamond)) {
                amount = ApkSignatureUtils.formatPriceString(item.amount);
                if (position == 0) {
                    amount = this.context.getString(R.string.live_pay_txt, new Object[]{amount});
                }
            } else {
                amount = ApkSignatureUtils.formatPriceString(item.amount) + " get " + ApkSignatureUtils.formatPriceString(item.diamond);
            }
            holder.moneyText.setText(amount);
            // A new listener each time captures this bind's position and holder.
            holder.itemLayout.setOnClickListener(new AmountClickListener(holder, position, item));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because the holder constructor below, and the first tile's text, read this
        // context.
        this.context = parent.getContext();
        return new AmountViewHolder(LayoutInflater.from(this.context).inflate(R.layout.payment_dialog_item, parent, false), this.twoColumn);
    }

    public final class AmountViewHolder extends BaseViewHolder {
        // Owning adapter, read by the click listener
        final AmountAdapter adapter = AmountAdapter.this;
        public View itemLayout;
        public LinearLayout selectedLayout;
        public TextView moneyText;
        public ImageView offIcon;

        public AmountViewHolder(View itemView, boolean twoColumn) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.live_pay_item_layout);
            // The params start as match-parent by wrap-content, and then width and height are
            // overwritten.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            if (twoColumn) {
                // Computed as (width × 2) / 5 in integers, so a 1080 px screen gives 432 px.
                // Otherwise the width is half the screen less 7 dp, which is 540 px minus that
                // dimension.
                layoutParams.width = (ScreenUtils.getScreenWidth() * 2) / 5;
            } else {
                layoutParams.width = (ScreenUtils.getScreenWidth() / 2) - ((int) AmountAdapter.this.context.getResources().getDimension(R.dimen.size_7dp));
            }
            // The height is fixed at the 80 dp dimension, whatever the column mode.
            layoutParams.height = (int) AmountAdapter.this.context.getResources().getDimension(R.dimen.size_80dp);
            this.itemLayout.setLayoutParams(layoutParams);
            this.selectedLayout = (LinearLayout) itemView.findViewById(R.id.live_pay_item_selected_layout);
            this.moneyText = (TextView) itemView.findViewById(R.id.live_pay_money_tv);
            this.offIcon = (ImageView) itemView.findViewById(R.id.live_pay_off_iv);
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
