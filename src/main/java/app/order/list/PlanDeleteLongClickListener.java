/*
 * Long-click listener for an OrderListAdapter2.QueueViewHolder row that opens the host's
 * showMasterBlockDialog with the order captured when the listener was created.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

public final class PlanDeleteLongClickListener implements android.view.View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View view)
    {
        owner.adapter.host.showMasterBlockDialog(order);
        // Returning false lets the long-click event continue, unconsumed.
        return false;
    }
    
    public final OrderListAdapter2.QueueViewHolder owner;
    public final OrderDetail order;
    
    public PlanDeleteLongClickListener(OrderListAdapter2.QueueViewHolder queueviewholder, OrderDetail orderdetail)
    {
        owner = queueviewholder;
        order = orderdetail;
       
    }
}
