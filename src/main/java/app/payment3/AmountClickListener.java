/*
 * Handles a tap on an amount tile by moving the selection to the tapped position. Tapping the tile
 * that is already selected changes nothing. When another tile is selected, that tile is
 * deactivated and redrawn, and SelectItemRunnable activates the new one 50 ms later through
 * BackgroundExecutor. When selectedPosition is -1, the tapped tile is selected at once. Positions
 * at or past the list size are ignored.
 */
package app.payment3;

import android.view.View;

import api.model.RechargeOption;

import app.util2.BackgroundExecutor;

public final class AmountClickListener implements View.OnClickListener {
    public final AmountAdapter.AmountViewHolder holder;
    public final int position;

    public AmountClickListener(AmountAdapter.AmountViewHolder holder, int position, RechargeOption item) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AmountAdapter.AmountViewHolder holder = this.holder;
        int position = this.position;
        AmountAdapter adapter = holder.adapter;
        if (position < adapter.items.size()) {
            int i = adapter.selectedPosition;
            if (i == position) {
            } else if (i != -1) {
                ((RechargeOption) adapter.items.get(i)).active = false;
                adapter.notifyItemChanged(adapter.selectedPosition);
                // selectedPosition keeps its old value until the runnable runs.
                BackgroundExecutor.getInstance().postDelayed(new SelectItemRunnable(adapter, position), 50L);
            } else {
                adapter.selectedPosition = position;
                ((RechargeOption) adapter.items.get(position)).active = true;
                adapter.notifyItemChanged(position);
            }
        } else {
            return;
        }
        if (adapter.listener != null) {
            AmountAdapter.OnAmountSelectedListener onAmountSelectedListener = adapter.listener;
        }
    }
}
