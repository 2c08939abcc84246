/*
 * Reacts to an order lookup. When an order without a comment is reported, it reveals the
 * fragment's unevaluated-order tip and logs the order's charge. The tip is wired to open
 * OrderFinishActivity for that order, with identity "user" and source "index". Queue updates are
 * ignored.
 */
package app.live.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import api.model.CallOrderStatus;
import api.model.OrderDetail;

import astrology.data.AstrologyRepository;
import analytics.Analytics;

import com.ev.live.template.helper.HomeAllOrderHelper;
import com.ev.live.ui.orderfinish.OrderFinishActivity;

public final class OrderFinishButtonBinder extends AstrologyRepository.OrderListener {

    public final HomeAllOrderHelper helper;

    public OrderFinishButtonBinder(HomeAllOrderHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onNoCommentOrder(OrderDetail order) {
        // If the fragment has no tip view, nothing happens, and the analytics event is not sent
        // either.
        if (helper.fragment.unevaluatedOrderTips != null) {
            helper.fragment.unevaluatedOrderTips.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putInt("price", order.charge);
            Analytics.trackEvent(bundle, "call_finish_later_success", true);
            // Each report replaces the listener, so the tip opens the most recently reported
            // order.
            helper.fragment.unevaluatedOrderTips.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v3) {
                    Intent intent = new Intent(helper.activity, OrderFinishActivity.class);
                    intent.putExtra("identity", "user");
                    intent.putExtra("order_info", order);
                    intent.putExtra("from", "index");
                    helper.activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public final void onQueueList(CallOrderStatus status) {
    }
}
