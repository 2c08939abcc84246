package app.click;

import android.view.View;

import api.model.OrderDetail;

import app.order.list.OrderListAdapter2;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

/**
 * Head click of an order row (kind 1): a master in state 4 opens the master's link, any other state
 * opens the master detail page. The state is the one the row was bound with.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final int state;
    public final OrderDetail order;

    public ViewClickAction(OrderListAdapter2.BaseOrderViewHolder holder, int state, OrderDetail order, int kind) {
        this.state = state;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (state == 4) {
            SessionHelper.openScheme(v.getContext(), SessionHelper.masterDetailLink(order.masterId));
        } else {
            MasterDetailActivity.start(v.getContext(), order.masterId);
        }
    }
}
