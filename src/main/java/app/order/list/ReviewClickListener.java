/*
 * Opens a comment or finish screen for an order row, chosen by role and evaluation state. The
 * master view always opens MasterCommentActivity. A user with an existing evaluation opens
 * UserCommentActivity, and a user without one gets a screen picked by orderEvaluationType.
 */
package app.order.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import api.model.OrderDetail;

import app.order.list.OrderListAdapter2.OrderViewHolder;

import com.ev.live.ui.comment.MasterCommentActivity;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;

import com.bumptech.glide.manager.RoleUtils;

public final class ReviewClickListener implements View.OnClickListener {

    public final OrderViewHolder holder;
    public final OrderDetail order;

    public final int position;

    public ReviewClickListener(int position, OrderDetail order, OrderViewHolder holder) {
        this.holder = holder;
        this.order = order;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (RoleUtils.isMasterView()) {
            //主播添加评论
            MasterCommentActivity.start(holder.adapter.host, order, position);
        } else {
            //用户评论
            if (order.evaluation != null) {
                // 查看评论
                UserCommentActivity.start(holder.adapter.host, order, position);
            } else {
                // Type 2 starts OrderFinishUpThreeMinActivity through the adapter's context, with
                // the order as the order_info extra. Type 1 goes through
                // OrderFinishActivity.launch with the host. Any other type does nothing.
                if (order.orderEvaluationType == 2) {
                    Context context = holder.adapter.context;
                    Intent intent = new Intent(context, OrderFinishUpThreeMinActivity.class);
                    intent.putExtra("order_info", order);
                    context.startActivity(intent);
                } else if (order.orderEvaluationType == 1) {
                    OrderFinishActivity.launch(holder.adapter.host, order, position);
                }
            }
        }
    }
}
