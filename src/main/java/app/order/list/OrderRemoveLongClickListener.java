/*
 * Long-click listener bound to an OrderListAdapter2.OrderViewHolder that sends its stored order to
 * the adapter host's showMasterBlockDialog.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

public final class OrderRemoveLongClickListener implements android.view.View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View view)
    {
        owner.adapter.host.showMasterBlockDialog(order);
        // false means the long click is not marked as consumed.
        return false;
    }
    
    public final OrderListAdapter2.OrderViewHolder owner;
    public final OrderDetail order;
    
    public OrderRemoveLongClickListener(OrderListAdapter2.OrderViewHolder orderviewholder, OrderDetail orderdetail)
    {
        owner = orderviewholder;
        order = orderdetail;
       
    }
}
