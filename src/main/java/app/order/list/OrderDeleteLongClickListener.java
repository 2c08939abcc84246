/*
 * Long-click handler for an OrderListAdapter2.OrderViewHolder row that passes the order it was
 * built with to showMasterBlockDialog on the host of the row's adapter.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

public final class OrderDeleteLongClickListener implements android.view.View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View view)
    {
        owner.adapter.host.showMasterBlockDialog(order);
        // Returning false reports the long click as not consumed, so Android may still pass the
        // event on.
        return false;
    }
    
    public final OrderListAdapter2.OrderViewHolder owner;
    public final OrderDetail order;
    
    public OrderDeleteLongClickListener(OrderListAdapter2.OrderViewHolder orderviewholder, OrderDetail orderdetail)
    {
    	owner = orderviewholder;
    	order = orderdetail;
      
       
    }
}
