/*
 * Starts a chat for a plus-order row behind the lock check: a click requests an unlock, and
 * OrderUnlockCallback reads this listener's holder and order once the unlock succeeds.
 */
package app.order.list;

import android.app.Activity;
import android.view.View;

import api.model.OrderDetail;

import com.ev.live.ui.lock.LockPasswordManager;

public final class LockedItemClickListener implements View.OnClickListener {

    public final PlusOrderAdapter.SubscribeItemHolder holder;
    public final OrderDetail orderDetail;

    public LockedItemClickListener(PlusOrderAdapter.SubscribeItemHolder holder, OrderDetail orderDetail) {
        this.holder = holder;
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the adapter context to be an Activity.
        LockPasswordManager.getInstance().requestUnlock((Activity) holder.adapter.context, new OrderUnlockCallback(this));
    }
}
