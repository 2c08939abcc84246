/*
 * Forwards a click on a finished row's refund button to the adapter listener's onDoubtClick with
 * false as the flag. That flag is what sets it apart from the doubt buttons, which pass true.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

import app.liveorder.MasterOrderFragment.OrderFragmentActions;
import app.order.list.OrderListAdapter2.OrderActionListener;
import app.order.list.OrderListAdapter2.OrderViewHolder;

public final class RefundClickListener implements View.OnClickListener {
    public final OrderViewHolder holder;
    public final int position;
    public final OrderDetail order;

    public RefundClickListener(int position, OrderDetail order, OrderViewHolder holder) {
        this.holder = holder;
        this.position = position;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        // A null listener means the click does nothing, and a listener of any other type makes the
        // cast throw.
        OrderActionListener listener = holder.adapter.listener;
        if (listener != null) {
            ((OrderFragmentActions) listener).onDoubtClick(position, order.callOrderId, false);
        }
    }
}
