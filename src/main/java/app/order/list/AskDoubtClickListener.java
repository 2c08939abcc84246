/*
 * Forwards a click on an appointment row's doubt button to the adapter listener's onDoubtClick,
 * passing the row position, the order's callOrderId and true.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

import app.liveorder.MasterOrderFragment.OrderFragmentActions;
import app.order.list.OrderListAdapter2.OrderActionListener;
import app.order.list.OrderListAdapter2.OrderViewHolder;

public final class AskDoubtClickListener implements View.OnClickListener {
    public final OrderViewHolder holder;
    public final int position;
    public final OrderDetail order;

    public AskDoubtClickListener(int position, OrderDetail order, OrderViewHolder holder) {
        this.holder = holder;
        this.position = position;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets the click. A
        // null listener drops it, and a listener that is not an OrderFragmentActions makes the
        // cast throw ClassCastException.
        OrderActionListener listener = holder.adapter.listener;
        if (listener != null) {
            ((OrderFragmentActions) listener).onDoubtClick(position, order.callOrderId, true);
        }
    }
}
