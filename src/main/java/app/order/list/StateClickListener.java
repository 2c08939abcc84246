/*
 * Click handler for the master header in PlusOrderAdapter rows; SubscribeItemHolder.bind passes
 * the master's lineStatus as stateType, which decides how the detail page opens.
 */
package app.order.list;

import android.view.View;

import api.model.OrderDetail;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

// header click: opens the master detail page unless the state is 4
public final class StateClickListener implements View.OnClickListener {
    public final PlusOrderAdapter.SubscribeItemHolder holder;
    public final int stateType;
    public final OrderDetail orderInfo;

    public StateClickListener(PlusOrderAdapter.SubscribeItemHolder holder, int stateType, OrderDetail orderInfo) {
        this.holder = holder;
        this.stateType = stateType;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View v) {
        // A value of 4 opens a scheme link built from the order's masterId; every other value
        // starts MasterDetailActivity with that id.
        if (this.stateType == 4) {
            SessionHelper.openScheme(holder.adapter.context, SessionHelper.masterDetailLink(orderInfo.masterId));
        } else {
            MasterDetailActivity.start(holder.adapter.context, orderInfo.masterId);
        }
    }
}
