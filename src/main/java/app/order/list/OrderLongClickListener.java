/*
 * Long-click listener that OrderListAdapter's holder sets on the name text of eligible rows in
 * master mode; its handler throws instead of returning a result.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

public final class OrderLongClickListener implements android.view.View.OnLongClickListener
{
    @Override
    public final boolean onLongClick(View view)
    {
        // a long click here always ends in a NullPointerException
        throw null;
    }
    
    public final OrderListAdapter.OrderViewHolder holder;
    public OrderLongClickListener(OrderListAdapter.OrderViewHolder orderviewholder, OrderDetail orderdetail)
    {
    	
        // Only the holder is stored; the OrderDetail argument is not kept.
        holder = orderviewholder;
       
    }
}
