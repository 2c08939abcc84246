/*
 * Shows a paged list of plus orders in a RecyclerView, with every row using one subscribe-item
 * layout. Callers feed pages through loadItems, which replaces the list on page 1 and appends on
 * later pages. onCreateViewHolder stores the parent's context, and bind, initPromView and the
 * click listeners read it later. SubscribeItemHolder.bind fills each row from its OrderDetail and
 * wires its clicks: the header to StateClickListener, the message area to LockedItemClickListener,
 * the doubts button to the help center, and the join area to the VIP center.
 */
package app.order.list;

import helper.FragmentTransactionHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.OrderDetail;
import api.model.PromotionInfo;

import app.apksig.ApkSignatureUtils;
import app.util2.ImageLoader;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.login.HelpCenterActivity;
import com.ev.live.ui.order.UserPlusOrderListActivity;
import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.widget.CustomRatingBar_small;

import camera.CameraHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PlusOrderAdapter extends RecyclerView.Adapter {
    /**
     * The only orderType value that fills the cost, total, doubts and promotion parts of a row.
     */
    private static final int ORDER_TYPE_PRO_USER = 1;
    /**
     * Returned for every position, so onCreateViewHolder always takes its default branch.
     */
    private static final int VIEW_TYPE_SUBSCRIBE = 10005;

    /**
     * bind reads this list by position; loadItems can recreate it on page 1 if it is null, and
     * getItemCount treats null as empty.
     */
    public ArrayList<OrderDetail> items = new ArrayList<>();

    /**
     * Null until the first view holder is created, then reset from the parent on each
     * onCreateViewHolder call.
     */
    public android.content.Context context;
    /**
     * The doubts click checks this for null and casts it to
     * UserPlusOrderListActivity.OrderActionHandler to reach its activity.
     */
    public UserOrderActionListener listener;

    public interface UserOrderActionListener {

    }

    /**
     * Page 1 replaces the contents and refreshes everything; any other page number appends and
     * notifies only the inserted range. Example: with 20 items held, a page of 10 gives
     * notifyItemRangeInserted(20, 10).
     */
    public void loadItems(int page, List<OrderDetail> orderDetails) {
        if (page == 1) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }

            this.items.addAll(orderDetails);
            this.notifyDataSetChanged();
        } else {
            // The size is taken before appending, so the notified range starts at the first new
            // row.
            int startIndex = this.items.size();
            this.items.addAll(orderDetails);
            this.notifyItemRangeInserted(startIndex, this.items.size() - startIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter gets its context only here, from the parent view; later binds and clicks use
        // this stored value.
        this.context = parent.getContext();
        switch (viewType) {

            default:
                View view = LayoutInflater.from(context).inflate(R.layout.plus_order_list_subcribe_item, parent, false);
                return new SubscribeItemHolder(view);
        }
    }

    /**
     * Every holder created above is a PlusOrderBaseHolder, so this cast holds and each row fills
     * itself in bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((PlusOrderBaseHolder) holder).bind(i);
    }

    public abstract class PlusOrderBaseHolder extends RecyclerView.ViewHolder {

        public PlusOrderBaseHolder(View itemView) {
            super(itemView);
        }
        public abstract void bind(int position);
    }

    /**
     * Row for one OrderDetail; the constructor looks up views once, and bind refreshes them for
     * whichever order the recycled holder now shows.
     */
    public final class SubscribeItemHolder extends PlusOrderBaseHolder {
        // outer adapter, read by the click listeners
        public final PlusOrderAdapter adapter = PlusOrderAdapter.this;

        public ImageView orderStatusIcon;
        public TextView orderNumText;
        public View headLayout;
        public ImageView headImage;
        public TextView nameText;
        public TextView dateText;
        public ImageView stateIcon;
        public TextView durationText;
        public TextView stateLiveIcon;
        public TextView costText;
        public TextView totalText;
        public View promLayout;
        public TextView reviewLayout;
        public View totalLayout;
        public TextView totalTipsText;
        public TextView costTipsText;
        public LinearLayout promListLayout;
        public View refundShowLayout;
        public View messageLayout;
        public View joinLayout;
        public TextView typeTitleText;
        public View earningLayout;
        public View tipsLayout;
        public View doubtsLayout;
        public View commentLayout;

        public SubscribeItemHolder(View v) {
            super(v);

            orderNumText = v.findViewById(R.id.order_item_num);
            headLayout = v.findViewById(R.id.order_head_layout);
            headImage = v.findViewById(R.id.order_item_head_img);
            nameText = v.findViewById(R.id.order_item_name);
            dateText = v.findViewById(R.id.order_item_date);
            messageLayout = v.findViewById(R.id.message_layout);
            tipsLayout = v.findViewById(R.id.tips_layout);

            stateIcon = v.findViewById(R.id.state_iv);
            durationText = v.findViewById(R.id.order_item_duration);
            stateLiveIcon = v.findViewById(R.id.state_live_iv);
            TextView maxTimeText = v.findViewById(R.id.max_time_tv);
            TextView timeSpendText = v.findViewById(R.id.time_spend);
            costText = v.findViewById(R.id.cost_tv);
            TextView promText = v.findViewById(R.id.prom_tv);
            totalText = v.findViewById(R.id.total_tv);
            promLayout = v.findViewById(R.id.prom_layout);
            TextView refundLayoutText = v.findViewById(R.id.refund_layout);

            commentLayout = v.findViewById(R.id.order_comment_layout);
            CustomRatingBar_small ratingBar = v.findViewById(R.id.order_item_rating);
            TextView contentText = v.findViewById(R.id.order_item_content);
            reviewLayout = v.findViewById(R.id.review_layout);
            doubtsLayout = v.findViewById(R.id.doubts_layout);
            TextView tipsContentText = v.findViewById(R.id.tips_content);

            totalTipsText = v.findViewById(R.id.total_tv_tips);
            costTipsText = v.findViewById(R.id.cost_tv_tips);

            orderStatusIcon = v.findViewById(R.id.order_status);
            totalLayout = v.findViewById(R.id.total_layout);
            typeTitleText = v.findViewById(R.id.type_title);
            earningLayout = v.findViewById(R.id.earning_layout);

            promListLayout = v.findViewById(R.id.prom_list_layout);

            refundShowLayout = v.findViewById(R.id.refund_show_layout);
            TextView refundText = v.findViewById(R.id.refund_tv);

            joinLayout = v.findViewById(R.id.join_layout);
        }

        @Override
        public void bind(int i) {
            // The item is read straight from items, so the position must be in range of the list
            // as of the last notify.
            OrderDetail order = items.get(i);

            orderNumText.setText(context.getString(R.string.user_order_id, order.callOrderId));
            typeTitleText.setText(order.orderStatusTitle);

            // join layout: opens the VIP center
            if (!SessionHelper.isMasterMode()) {
                // The join area is only considered outside master mode; orderType 1 always shows
                // it, and other types show it only when status is 2.
                boolean showSubscribe = false;

                if (order.orderType == 1) {
                    showSubscribe = true;
                } else {
                    if (order.status == 2) {
                        showSubscribe = true;
                    }
                }

                if(showSubscribe){
                    joinLayout.setVisibility(View.VISIBLE);
                    joinLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Analytics.logClick(null, "plus_order_history_click");
                            // order is captured from bind, so the VIP center opens with the master
                            // id of the order this row showed when it was bound.
                            VIPCenterActivity.launch(context, order.masterId);
                        }
                    });
                }
            }

            // With no masterInfo, the name is not updated, the avatar is not loaded and the header
            // gets no new click listener.
            if (order.masterInfo != null) {
                nameText.setText(order.masterInfo.name);
            }

            // Both state icons and the avatar background are cleared first so a recycled row drops
            // the previous order's state; the branch below turns on only what its status needs.
            stateLiveIcon.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            headImage.setBackground(null);

            if (order.masterInfo != null) {
                ImageLoader.load(R.drawable.user_default, context, headImage, order.masterInfo.detailKey);

                int lineStatus = order.masterInfo.lineStatus;

                // Status values are checked in this order: 1, 8, 3, 2, 5, then
                // CameraHolder.isLive; a value matching none leaves both state icons hidden.
                if (lineStatus == 1) { // online
                    stateIcon.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.master_state_online_icon);
                    durationText.setText(R.string.trend_state_online);

                } else if (lineStatus == 8) {
                    stateIcon.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.master_state_online_icon);
                    durationText.setText(R.string.report_title);

                } else if (lineStatus == 3) {
                    stateIcon.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.master_state_offline_icon);
                    durationText.setText(R.string.trend_state_offline);

                } else if (lineStatus == 2) {
                    stateIcon.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.master_state_busy_icon);
                    durationText.setText(R.string.trend_state_busy);

                } else if (lineStatus == 5) {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.master_status_queue);
                    durationText.setText(R.string.home_state_queue);

                } else if (CameraHolder.isLive(lineStatus)) {
                    // The live case uses the text-style stateLiveIcon, recolored with
                    // R.color.color_fff, instead of stateIcon, and gives the avatar a live
                    // background.
                    stateLiveIcon.setVisibility(View.VISIBLE);
                    stateLiveIcon.setBackgroundResource(R.drawable.master_state_live_icon);
                    FragmentTransactionHelper.setTextColor(context, R.color.color_fff, stateLiveIcon);

                    durationText.setVisibility(View.VISIBLE);
                    headImage.setBackgroundResource(R.drawable.trend_live_bg);

                    durationText.setText(R.string.trend_state_live);
                }

                // lineStatus becomes StateClickListener's stateType, so a status of 4 opens the
                // scheme link instead of MasterDetailActivity.
                headLayout.setOnClickListener(new StateClickListener(SubscribeItemHolder.this, lineStatus, order));
            }


            // createTime is multiplied by 1000L, so it is held in seconds and the long literal
            // makes the product a long. Example: 2 becomes 2000 milliseconds.
            dateText.setText(SessionHelper.formatDate(order.createTime * 1000L, true));

            // Only pro-user orders fill cost, total, the doubts button and promotions.
            if (order.orderType == ORDER_TYPE_PRO_USER) {
                // orderConsumeAmount fills the cost line and orderRealConsumeAmount fills the
                // total, both through ApkSignatureUtils.formatPriceString.
                String cost = ApkSignatureUtils.formatPriceString(order.orderConsumeAmount);
                costText.setText(cost);
                String total = ApkSignatureUtils.formatPriceString(order.orderRealConsumeAmount);
                totalText.setText(total);

                reviewLayout.setText(R.string.have_doubts);
                reviewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PlusOrderAdapter.this.listener != null) {
                            // position is the bind index captured by the listener; the order is
                            // fetched again from the activity's adapter at that index, so that
                            // adapter must hold this same list.
                            int position = i;
                            String carMassageType = order.callOrderId;
                            UserPlusOrderListActivity activity =
                                    ((UserPlusOrderListActivity.OrderActionHandler) PlusOrderAdapter.this.listener).activity;
                            Analytics.logEvent(null, "order_doubt_submit");
                            OrderDetail orderDetail = (OrderDetail) activity.adapter.items.get(position);
                            // The message is one string with labelled lines for time, order id,
                            // real cost, master id and user id, and it is handed to
                            // HelpCenterActivity as help_center_other_msg.
                            StringBuilder builder = new StringBuilder();
                            builder.append("[Alert] Doubt about an order.");
                            builder.append("Order Time  : ");
                            // new Date() is the time of the click, not the order's createTime.
                            builder.append(new Date());
                            builder.append("\n");
                            builder.append("Order ID :  ");
                            builder.append(orderDetail.callOrderId);
                            builder.append("\n");
                            builder.append("Cost :  ");
                            builder.append(ApkSignatureUtils.formatPriceString(orderDetail.orderRealConsumeAmount));
                            builder.append("\n");
                            builder.append("Astrologer ID : ");
                            builder.append(orderDetail.masterId);
                            builder.append("\n");
                            builder.append("User ID : ");
                            builder.append(orderDetail.userId);
                            String msg = builder.toString();
                            Intent intent = new Intent((Context) activity, HelpCenterActivity.class);
                            intent.putExtra("help_center_other_msg", msg);
                            intent.putExtra("help_center_source", "help_center_source_order");
                            activity.startActivity(intent);
                        }
                    }
                });

                // promotions
                if (order.promotions != null && order.promotions.size() > 0) {
                    promLayout .setVisibility(View.VISIBLE);
                    // Old promotion rows are removed before adding, because a recycled holder may
                    // still hold another order's rows.
                    promListLayout.removeAllViews();
                    for (int index = 0; index < order.promotions.size(); index++) {
                        // Each promotion adds one row from initPromView, with its type as the
                        // label and its balance as the amount.
                        PromotionInfo promotion = (PromotionInfo) order.promotions.get(index);

                        promListLayout.addView(initPromView(promListLayout, promotion.promotionType, promotion.promotionBalance));
                    }
                } else {
                    promLayout.setVisibility(View.GONE);
                }
            }

            // These labels, the earning area and the status icon are set the same way for every
            // order type.
            totalTipsText.setText(R.string.total_charge);
            costTipsText.setText(R.string.charge);
            earningLayout.setVisibility(View.VISIBLE);

            // blockUser 1 hides the message area; any other value shows it.
            if(order.blockUser == 1){
                messageLayout.setVisibility(View.GONE);
            }else{
                messageLayout.setVisibility(View.VISIBLE);
            }

            // A new LockedItemClickListener for this order is set even while the area is hidden,
            // so a chat starts only after the unlock check.
            messageLayout.setOnClickListener(new LockedItemClickListener(SubscribeItemHolder.this, order));

            orderStatusIcon.setImageResource(R.drawable.order_type_pro_user);
        }
    }

    /**
     * Builds one full-width promotion row: the label comes from name, and a minus-prefixed price
     * is shown only when balance is above zero. Example: balance 2.5 shows "-" followed by
     * formatPriceString("2.5"), while 0 shows an empty amount.
     */
    private View initPromView(ViewGroup parent, String name, double balance) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated with a null parent, so the layout params are set explicitly below.
        View v = LayoutInflater.from(context).inflate(R.layout.plus_order_list_promition_item, null);

        v.setLayoutParams(params);

        TextView tipsText = v.findViewById(R.id.prom_item_tips);
        TextView balanceText = v.findViewById(R.id.prom_item_balance);

        tipsText.setText(name);

        if (balance > 0.0) {
            balanceText.setText(new StringBuilder().append("-").append(ApkSignatureUtils.formatPriceString(String.valueOf(balance))).toString());
        } else {
            balanceText.setText("");
        }

        return v;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_SUBSCRIBE;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
