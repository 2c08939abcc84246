/*
 * Long-click listener for a queue row of OrderListAdapter2 that reaches the adapter's host through
 * the stored QueueViewHolder and asks it to show showMasterBlockDialog for its order.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

public final class PlanRemoveLongClickListener implements android.view.View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View view)
    {
        owner.adapter.host.showMasterBlockDialog(order);
        // Leaves the long click unconsumed by returning false.
        return false;
    }
    
    public final OrderListAdapter2.QueueViewHolder owner;
    public final OrderDetail order;
    
    public PlanRemoveLongClickListener(OrderListAdapter2.QueueViewHolder queueviewholder, OrderDetail orderdetail)
    {
        owner = queueviewholder;
        order = orderdetail;
       
    }
}
