/*
 * Forwards a click on a finished row's doubts button to the adapter listener's onDoubtClick,
 * passing the row position, the order's callOrderId and true.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

import app.liveorder.MasterOrderFragment.OrderFragmentActions;
import app.order.list.OrderListAdapter2.OrderActionListener;
import app.order.list.OrderListAdapter2.OrderViewHolder;

public final class DoubtsClickListener implements View.OnClickListener {
    public final OrderViewHolder holder;
    public final int position;
    public final OrderDetail order;

    public DoubtsClickListener(int position, OrderDetail order, OrderViewHolder holder) {
        this.holder = holder;
        this.position = position;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        // A null listener drops the click, and the listener must be an OrderFragmentActions for
        // the cast below to succeed.
        OrderActionListener listener2 = holder.adapter.listener;
        if (listener2 != null) {
            ((OrderFragmentActions) listener2).onDoubtClick(position, order.callOrderId, true);
        }
    }
}
