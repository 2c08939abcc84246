/*
 * Routes clicks from four kinds of widgets through one listener class, where type selects both the
 * branch and the classes that target and data are cast to. A creator that passes a type with the
 * wrong objects gets a ClassCastException on click. A recharge click starts payment and then
 * notifies the chat peer. A comment click opens a post by scheme link. An order-header click opens
 * the master's detail page. Any other type logs an analytics event and opens the privilege
 * description screen for a result.
 */
package app.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import analytics.Analytics;

import api.model.OrderItem;

import app.chat.ChatInviteDto;
import app.comment.ui.CommentItemHolder;
import app.model.MessageContent;
import app.notice.Notice;
import app.util2.AppUtils;
import app.util2.ToastUtil;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.chat.user.process.recharge.ChatRecharge_user;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.videoreport.widget.VideoReportOrderHeaderView;
import com.ev.live.ui.vip.PlusPrivilegeDescActivity;
import com.ev.live.widget.PlusPrivilegeItemView;

public final class ActionClickListener implements View.OnClickListener {
    // 0: chat recharge, 1: comment post link, 2: video report master, other: plus privilege item
    public final int type;
    /**
     * Cast per branch: type 0 expects a RechargeViewHolder, 1 a CommentItemHolder, 2 a
     * VideoReportOrderHeaderView, and any other type a PlusPrivilegeItemView.
     */
    public final Object target;
    /**
     * Cast per branch: type 0 expects a MessageContent, 1 a Notice, 2 an OrderItem, and any other
     * type a Context that must also be an Activity.
     */
    public final Object data;

    public ActionClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                RechargeViewHolder holder = (RechargeViewHolder) target;
                MessageContent item = (MessageContent) data;
                // Repeated taps inside the AppUtils fast-click window return here, before any
                // payment screen is started.
                if (AppUtils.isFastClick()) return;
                // Status 1 is the same value RechargeViewHolder renders as the active button; any
                // other status only shows the toast that matches its disabled label.
                if (item.sendStatus == 1) {
                    // When the holder's context is not a MessageActivity, a status-1 click does
                    // nothing.
                    if (holder.context instanceof MessageActivity) {
                        ChatRecharge_user rechargeHelper = ((MessageActivity) holder.context).rechargeHelper;
                        Bundle bundle = new Bundle();
                        ChatInviteDto invite = rechargeHelper.activity.inviteDto;
                        // A missing invite still starts payment, with an empty order id.
                        bundle.putString("extra_order_id", invite != null ? invite.orderId : "");
                        PaymentActivity.startPayment(rechargeHelper.activity, null, "chatting", bundle);
                        // Runs after the payment screen is started: the send and reply times
                        // are refreshed, as after a recharge, then the peer gets event 6.
                        rechargeHelper.activity.markSendTime();
                        rechargeHelper.activity.markReplyTime();
                        rechargeHelper.activity.sendSystemMessage(6, "");
                    }
                } else {
                    ToastUtil.show(R.string.chat_recharge_time_few);
                }
                break;
            case 1:
                CommentItemHolder comment = (CommentItemHolder) target;
                Notice notic = (Notice) data;
                SessionHelper.openScheme(comment.context, "exampleapp://post?post_id=" + notic.momentId);
                break;
            case 2:
                VideoReportOrderHeaderView view = (VideoReportOrderHeaderView) target;
                OrderItem order = (OrderItem) data;
                MasterDetailActivity.start(view.context, order.masterId);
                break;
            default:
                PlusPrivilegeItemView itemView = (PlusPrivilegeItemView) target;
                Context context = (Context) data;
                String key = "";

                // Only privilege types 0 to 3 map to an event key; any other type leaves key
                // empty, which skips tracking but still opens the screen.
                switch (itemView.privilegeType) {
                    case 0:
                        key = "plus_prvilege_introduce_discount_click";
                        break;
                    case 1:
                        key = "plus_prvilege_introduce_queue_click";
                        break;
                    case 2:
                        key = "plus_prvilege_introduce_best_price_click";
                        break;
                    case 3:
                        key = "plus_prvilege_introduce_cf_click";
                        break;
                }

                // A privilegeIndex below 0 also skips tracking; the index is sent as the Entrance
                // value.
                if (itemView.privilegeIndex > -1 && !TextUtils.isEmpty(key)) {
                    Bundle b = new Bundle();
                    b.putInt("Entrance", itemView.privilegeIndex);
                    Analytics.trackEvent(b, key);
                }

                Intent intent = new Intent(context, PlusPrivilegeDescActivity.class);
                intent.putExtra("detail_plus_desc_type", itemView.privilegeType);
                intent.putExtra("detail_plus_desc_info", itemView.masterInfo);
                ((Activity) context).startActivityForResult(intent, 2004);
                break;
        }
    }
}
