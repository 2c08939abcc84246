/*
 * Finishes a delayed selection for AmountClickListener: marks the option active, redraws that row,
 * then records the position as selectedPosition.
 */
package app.payment3;

import api.model.RechargeOption;

public final class SelectItemRunnable implements Runnable {
    public final AmountAdapter adapter;
    public final int position;

    public SelectItemRunnable(AmountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        ((RechargeOption) this.adapter.items.get(this.position)).active = true;
        this.adapter.notifyItemChanged(this.position);
        this.adapter.selectedPosition = this.position;
    }
}
