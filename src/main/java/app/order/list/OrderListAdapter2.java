/*
 * Shows a paged list of OrderDetail rows in a RecyclerView, picking a layout and holder for each
 * row from the order's type, queue status, status and source. updateItems fills the shared items
 * list, and getItemViewType maps each order to a numeric view type. onCreateViewHolder inflates
 * the matching layout inside a QueueViewHolder, FinishedAudioViewHolder or OrderViewHolder, and
 * onBindViewHolder passes the position to that holder's bind, which reads the order back out of
 * items. Holders expose the outer adapter, so the separate click listener classes can reach its
 * listener, host fragment and context. The context field is set in onCreateViewHolder and read by
 * createPromView and every bind.
 */
package app.order.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.OrderDetail;
import api.model.PromotionInfo;

import analytics.Analytics;
import app.click.ViewClickAction;
import camera.CameraHolder;
import app.liveorder.CancelQueueListener;
import app.liveorder.MasterOrderFragment;
import app.liveorder.MasterOrderFragment.OrderFragmentActions;
import app.live.util.LogUtils;
import app.apksig.ApkSignatureUtils;
import app.ui.ConfirmDialog;
import app.util.CommonUtils;
import app.util2.ImageLoader;

import com.bumptech.glide.manager.RoleUtils;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.order.view.callrecord.CallAudioPlayView;
import com.ev.live.ui.order.view.remedy.RemedyEnterView;
import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.widget.CustomRatingBar_small;

import java.util.ArrayList;
import java.util.List;

public final class OrderListAdapter2 extends RecyclerView.Adapter implements CallAudioPlayView.PlayStateListener {
    /**
     * Backing list of OrderDetail rows. It is raw-typed, so every reader casts its elements to
     * OrderDetail, and holders index it by adapter position.
     */
    public ArrayList items = new ArrayList();
    /**
     * Taken from the parent view in onCreateViewHolder. It stays null until the first holder is
     * created, and bind and createPromView use it for inflating and for strings.
     */
    public Context context;
    public int selectedPosition = -1;
    /**
     * Receives doubt, refund and queue clicks. It may be null, in which case those clicks do
     * nothing. Every caller casts it to MasterOrderFragment.OrderFragmentActions before calling
     * onDoubtClick.
     */
    public OrderActionListener listener;
    /**
     * Owning fragment. It supplies the dialog context, the view-model status read by the join
     * button, and the starting point for the comment screens.
     */
    public MasterOrderFragment host;

    public OrderListAdapter2(MasterOrderFragment host) {
        this.host = host;
    }

    /**
     * Builds one detached row for a promotion or supplement list. country selects the price
     * format, isSub marks a supplement, and pos is the supplement's index in its list. Supplement
     * index 0 gets a "+ " prefix and a " mins" suffix, later supplements get "+" and a price.
     * Promotions get "-" and a price only when promValue is above zero. For example, isSub false
     * with promValue 0 gives a row with the name and a blank amount.
     */
    public final View createPromView(int country, String promName, double promValue, boolean isSub, int pos) {
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the row fills the width
        // and wraps its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // The row is inflated with no parent, so the layout params from the line above are
        // attached by hand below. Without them the row would get default params when added.
        View promView = LayoutInflater.from(context).inflate(R.layout.order_list_promition_item, null);
        promView.setLayoutParams(layoutParams);

        TextView tipsTv = promView.findViewById(R.id.prom_item_tips);
        TextView balanceTv = promView.findViewById(R.id.prom_item_balance);
        tipsTv.setText(promName);

        if (isSub) {
            // Only the first supplement is shown as a count of minutes. Every later index is
            // formatted as a price for country.
            if (pos == 0) {
                balanceTv.setText("+ " + ApkSignatureUtils.formatDoubleAsString(promValue) + " mins");
            } else {
                balanceTv.setText("+" + ApkSignatureUtils.formatPriceStringForType(country, ApkSignatureUtils.formatDoubleAsString(promValue)));
            }
        } else {
            // A value of zero or below still returns the row with its name, just with an empty
            // amount.
            if (promValue > 0) {
                balanceTv.setText("-" + ApkSignatureUtils.formatPriceStringForType(country, ApkSignatureUtils.formatDoubleAsString(promValue)));
            } else {
                balanceTv.setText("");
            }
        }
        return promView;
    }

    /**
     * pageIndex 1 replaces the whole list and redraws every row. Any other page appends values
     * after the rows already held and announces only that range. values goes straight into addAll,
     * which throws on null.
     */
    public final void updateItems(int pageIndex, List values) {
        if (pageIndex == 1) {
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }

            items.addAll(values);
            notifyDataSetChanged();
        } else {
            int preCount = items.size();
            items.addAll(values);
            // The count passed is the number of rows just appended. For example, 20 existing rows
            // plus 10 new ones gives a count of 10, so earlier rows are not rebound.
            notifyItemRangeInserted(preCount + 1, items.size() - preCount);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Maps an order to a view type. orderType 0 is split first by queue status, then by status and
     * source, and orderType 1 always maps to 10005. Any other combination falls back to the base
     * adapter's type, 0, which onCreateViewHolder gives a plain upcoming-style row.
     */
    @Override
    public final int getItemViewType(int position) {
        if (((OrderDetail) items.get(position)).orderType == 0) {//默认订单
            // A queue status of 3 is left out, so such an order falls through to the status checks
            // below. For example, queueOrderStatus 3 with status 2 and source 4 becomes a 1002
            // finished row.
            if (((OrderDetail) items.get(position)).queueOrderStatus > 0 && ((OrderDetail) items.get(position)).queueOrderStatus != 3) {//在排队列表
                return 10006;
            } else if (((OrderDetail) items.get(position)).status == 0) {//接单
                return 1000;
            } else if (((OrderDetail) items.get(position)).status == 1) {//进行中
                return 1001;
            } else if (((OrderDetail) items.get(position)).status == 2) {//完成
                // Finished orders from source 1 or 2 get the audio holder, which adds a recording
                // player on top of the normal finished row. All other sources get the plain
                // finished type.
                if (((OrderDetail) items.get(position)).orderSource == 1 || ((OrderDetail) items.get(position)).orderSource == 2) {
                    //audio/video 视频音频回放
                    return 10007;
                } else {
                    return 1002;
                }
            } else if (((OrderDetail) items.get(position)).status == 3) {//取消
                return 1003;
            }
        } else if (((OrderDetail) items.get(position)).orderType == 1) {//预约
            return 10005;
        }

        return super.getItemViewType(position);
    }

    /**
     * Swaps in a new OrderDetail at position. Positions at or past the end of the list are
     * ignored. No change is announced here, so the row shows the new value only when it is next
     * bound.
     */
    public final void replaceItem(int position, OrderDetail value) {
        if (items == null || position >= items.size()) {
            return;
        }
        items.set(position, value);
        LogUtils.writeLogLine("live comment, update data " + position);
    }

    /**
     * Every holder this adapter creates is a BaseOrderViewHolder subclass, so the cast holds. Each
     * bind reads its order from items by position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseOrderViewHolder) holder).bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Refreshed from the parent on every creation, because the binds and createPromView
        // inflate views and read strings through it.
        context = viewGroup.getContext();
        BaseOrderViewHolder vh = null;

        if (viewType == 10006) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_queue_item, viewGroup, false);
            vh = new QueueViewHolder(view);
        } else if (viewType == 10005) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_subcribe_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        } else if (viewType == 1001) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_doing_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        } else if (viewType == 1000) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_upcoming_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        } else if (viewType == 1003) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_missed_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        } else if (viewType == 1002) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_finished_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        } else if (viewType == 1004) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_live_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        } else if (viewType == 10007) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_finished_item, viewGroup, false);
            vh = new FinishedAudioViewHolder(view);
        } else {
            // any other type, 0 included, gets a plain row rather than no holder
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_upcoming_item, viewGroup, false);
            vh = new OrderViewHolder(view);
        }
        return vh;
    }

    /**
     * Base for every row holder. It finds the head image and master-state views that all row
     * layouts share, and it is an inner class so binds can read the adapter's items and context
     * directly.
     */
    public abstract class BaseOrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public ImageView stateIcon;
        public TextView durationView;
        public TextView stateLiveView;
        public View headLayout;

        /**
         * An id that is missing from the inflated layout leaves its field null. bindMasterStatus
         * uses all five fields without checking them.
         */
        public BaseOrderViewHolder(View itemView) {
            super(itemView);
            stateIcon = itemView.findViewById(R.id.state_iv);
            durationView = itemView.findViewById(R.id.order_item_duration);
            stateLiveView = itemView.findViewById(R.id.state_live_iv);
            headImage = itemView.findViewById(R.id.order_item_head_img);
            headLayout = itemView.findViewById(R.id.order_head_layout);
        }

        public abstract void bind(int position);

        /**
         * Clears the state badges and head background, then shows one badge chosen from
         * masterInfo.lineStatus. A state that matches no branch leaves everything hidden.
         * order.masterInfo must be non-null, and both callers check it before calling. The head
         * click is set again for every state.
         */
        public final void bindMasterStatus(final int position) {
            final OrderDetail order = (OrderDetail) items.get(position);
            // Hiding everything first matters because holders are recycled. Without it, a row that
            // last showed a live badge would keep it for a master in another state.
            stateLiveView.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            headImage.setBackground(null);
            final int masterState = order.masterInfo.lineStatus;
            if (masterState == 1) {
                stateIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_online_icon);
                durationView.setText(R.string.trend_state_online);
            } else if (masterState == 8) {//report
                stateIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_online_icon);
                durationView.setText(R.string.report_title);
            } else if (masterState == 3) {
                stateIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_offline_icon);
                durationView.setText(R.string.trend_state_offline);
            } else if (masterState == 2) {
                stateIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_busy_icon);
                durationView.setText(R.string.trend_state_busy);
            } else if (masterState == 5) {
                stateIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_status_queue);
                durationView.setText(R.string.home_state_queue);
            } else if (CameraHolder.isLiveType(masterState)) {
                stateLiveView.setVisibility(View.VISIBLE);
                stateLiveView.setBackgroundResource(R.drawable.master_state_live_icon);
                stateLiveView.setTextColor(context.getResources().getColor(R.color.color_fff));
                durationView.setVisibility(View.VISIBLE);
                headImage.setBackgroundResource(R.drawable.trend_live_bg);
                durationView.setText(R.string.trend_state_live);
            }

            // Set on every bind, so the click always carries this row's current order and state
            // rather than those of the row the holder last showed.
            headLayout.setOnClickListener(new ViewClickAction(this, masterState, order, 1));

        }
    }

    /**
     * Holder for all non-queue rows. One bind fills whichever of these views the inflated layout
     * has, branching on source, orderType, status, refund state and whether the master view is
     * active.
     */
    public class OrderViewHolder extends BaseOrderViewHolder {
        // outer adapter, used by the click listeners of this holder
        public final OrderListAdapter2 adapter = OrderListAdapter2.this;
        public TextView orderNumView;
        public View tipsLayout;
        public TextView typeTitleView;
        public TextView nameView;
        public TextView dateView;
        public TextView messageView;
        public TextView tipsContentView;
        public TextView maxTimeView;
        public TextView timeSpendView;//实际
        public TextView costView;//消耗
        public TextView totalView;//总计
        public View promLayout;
        public TextView refundLayout;
        public View commentLayout;
        public CustomRatingBar_small ratingBar;
        public TextView contentView;
        public TextView reviewView;
        public View doubtsLayout;
        public TextView totalTipsView;
        public TextView costTipsView;
        public ImageView statusIcon;
        public View totalLayout;
        public View earningLayout;
        public LinearLayout promListLayout;
        public View refundShowLayout;
        public TextView refundTv;
        public TextView joinLayout;
        public TextView joinFreeButton;
        public LinearLayout supplementListLayout;
        public View supplementLayout;
        public RemedyEnterView remedyView;

        /**
         * Views missing from a given layout stay null. bind null-checks joinLayout,
         * joinFreeButton, maxTimeView and remedyView, but uses the other views without a check.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(R.id.order_item_num);
            nameView = itemView.findViewById(R.id.order_item_name);
            dateView = itemView.findViewById(R.id.order_item_date);
            messageView = itemView.findViewById(R.id.message_layout);
            tipsLayout = itemView.findViewById(R.id.tips_layout);
            stateIcon = itemView.findViewById(R.id.state_iv);
            durationView = itemView.findViewById(R.id.order_item_duration);
            stateLiveView = itemView.findViewById(R.id.state_live_iv);
            maxTimeView = itemView.findViewById(R.id.max_time_tv);
            timeSpendView = itemView.findViewById(R.id.time_spend);
            costView = itemView.findViewById(R.id.cost_tv);
            TextView promTv = itemView.findViewById(R.id.prom_tv);
            totalView = itemView.findViewById(R.id.total_tv);
            promLayout = itemView.findViewById(R.id.prom_layout);
            refundLayout = itemView.findViewById(R.id.refund_layout);
            commentLayout = itemView.findViewById(R.id.order_comment_layout);
            ratingBar = itemView.findViewById(R.id.order_item_rating);
            contentView = itemView.findViewById(R.id.order_item_content);
            reviewView = itemView.findViewById(R.id.review_layout);
            doubtsLayout = itemView.findViewById(R.id.doubts_layout);
            tipsContentView = itemView.findViewById(R.id.tips_content);
            totalTipsView = itemView.findViewById(R.id.total_tv_tips);
            costTipsView = itemView.findViewById(R.id.cost_tv_tips);
            statusIcon = itemView.findViewById(R.id.order_status);
            totalLayout = itemView.findViewById(R.id.total_layout);
            typeTitleView = itemView.findViewById(R.id.type_title);
            earningLayout = itemView.findViewById(R.id.earning_layout);
            promListLayout = itemView.findViewById(R.id.prom_list_layout);
            refundShowLayout = itemView.findViewById(R.id.refund_show_layout);
            refundTv = itemView.findViewById(R.id.refund_tv);
            joinLayout = itemView.findViewById(R.id.join_layout);
            joinFreeButton = itemView.findViewById(R.id.join_plus_free_btn);
            supplementListLayout = itemView.findViewById(R.id.supplement_list_layout);
            supplementLayout = itemView.findViewById(R.id.supplement_layout);
            remedyView = itemView.findViewById(R.id.order_remedy_enter_view);
        }

        /**
         * Fills the row in a fixed order. Source-4 live orders take an early return. The rest go
         * through the join buttons, head and name, date and time limit, appointment amounts,
         * finished-order details, role-specific tips and long clicks, the message button and
         * finally the source icon. Most stages set visibility both ways because recycled holders
         * carry views over from their last order.
         */
        @Override
        public void bind(final int position) {
            final OrderDetail order = (OrderDetail) items.get(position);
            orderNumView.setText(context.getString(R.string.user_order_id, order.callOrderId + ""));
            typeTitleView.setText(order.orderStatusTitle);

            // Source 4 with orderType 0 returns early, so none of the stages below run for it. A
            // status other than 1 or 2 only sets the date and icon here.
            if (order.orderSource == 4 && order.orderType == 0) {
                //直播订单
                if (order.status == 2) {
                    nameView.setText(order.orderName);
                    totalLayout.setVisibility(View.VISIBLE);

                    String valueStr = ApkSignatureUtils.formatPriceString(order.orderRealConsumeAmount);
                    // In the master view amounts get a leading "+". For example, formatted text X
                    // becomes "+X". The same rule repeats for every amount below.
                    if (RoleUtils.isMasterView()) {
                        valueStr = "+" + valueStr;
                    }
                    totalView.setText(valueStr);

                } else if (order.status == 1) {
                    nameView.setText(R.string.tips_order_process);
                    totalLayout.setVisibility(View.GONE);
                }

                // createTime is treated as seconds and scaled to milliseconds. The cast applies
                // before the multiply, so the product is computed as a long and large second
                // counts do not overflow an int.
                dateView.setText(RoleUtils.formatTimestamp((long) order.createTime * 1000, true));
                statusIcon.setImageResource(R.drawable.icon_live);

                return;
            }

            // Join buttons appear only outside the master view, and only for appointment orders or
            // finished ones. supportSubscribe 1 shows joinLayout, 2 shows the free button, and any
            // other value hides both.
            if ((!RoleUtils.isMasterView()) && (order.orderType == 1 || order.status == 2)) {
                if (order.supportSubscribe == 1) {
                    joinLayout.setVisibility(View.VISIBLE);
                    joinFreeButton.setVisibility(View.GONE);
                    joinLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check is repeated at click time against the same order object
                            // this bind captured.
                            if (order.supportSubscribe == 1) {
                                Analytics.trackEvent(null, "plus_order_history_click");

                                VIPCenterActivity.launch(context, order.masterId);
                            }
                        }
                    });
                } else if (order.supportSubscribe == 2) {
                    joinLayout.setVisibility(View.GONE);
                    joinFreeButton.setVisibility(View.VISIBLE);

                    // subscribeFreeDay fills the format argument of join_free_plus.
                    joinFreeButton.setText(context.getString(R.string.join_free_plus, order.subscribeFreeDay));

                    joinFreeButton.setOnClickListener(new JoinFreeClickListener(position, order, this));
                } else {
                    joinLayout.setVisibility(View.GONE);
                    joinFreeButton.setVisibility(View.GONE);
                }
            } else {
                // Some layouts lack these views, so they are null-checked before being hidden.
                if (joinLayout != null) {
                    joinLayout.setVisibility(View.GONE);
                }

                if (joinFreeButton != null) {
                    joinFreeButton.setVisibility(View.GONE);
                }
            }


            // The master view shows the customer's avatar and a flag-prefixed nickname. Other
            // views show the master's avatar, state badge and name, and only when masterInfo is
            // present. With a null masterInfo, neither the head image nor the name is set here.
            if (RoleUtils.isMasterView()) {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.userHash);
                nameView.setText(CameraHolder.countryFlag(order.userCountry) + " " + order.nickname);
            } else if (order.masterInfo != null) {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.masterInfo.detailKey);
                bindMasterStatus(position);
                nameView.setText(order.masterInfo.name);
            }

            dateView.setText(RoleUtils.formatTimestamp((long) order.createTime * 1000, true));

            if (!TextUtils.isEmpty(String.valueOf(order.exotelTimeLimit)) && maxTimeView != null) {
                maxTimeView.setText(order.exotelTimeLimit / 60 + " mins");
            }

            // Appointment orders (type 1) show cost and total, and reuse reviewView as a doubts
            // button that reports to the adapter listener.
            if (order.orderType == 1) {
                String cost = ApkSignatureUtils.formatPriceStringForType(order.country, order.orderConsumeAmount);
                if (RoleUtils.isMasterView()) {
                    cost = "+" + cost;
                }
                costView.setText(cost);

                String total = ApkSignatureUtils.formatPriceString(order.orderRealConsumeAmount);
                if (RoleUtils.isMasterView()) {
                    total = "+" + total;
                }
                totalView.setText(total);


                reviewView.setText(R.string.have_doubts);
                // This listener applies only to type 1. Finished type-0 rows replace it with
                // ReviewClickListener further down.
                reviewView.setOnClickListener(new AskDoubtClickListener(position, order, this));

                // The list is cleared before it is refilled, because a recycled row may still hold
                // promotion views from another order.
                if (order.promotions != null && order.promotions.size() > 0) {
                    promLayout.setVisibility(View.VISIBLE);
                    promListLayout.removeAllViews();
                    for (int i = 0; i < order.promotions.size(); i++) {
                        PromotionInfo promotionInfo = (PromotionInfo) order.promotions.get(i);
                        View promView = createPromView(order.country, promotionInfo.promotionType, promotionInfo.promotionBalance, false, 0);
                        promListLayout.addView(promView);
                    }
                } else {
                    promLayout.setVisibility(View.GONE);
                }
            }

            //已完成
            if (order.status == 2 && order.orderType == 0) {
                // Only finished default orders reach this block. talkTime is shown as given, with
                // " mins" appended.
                timeSpendView.setText(order.talkTime + " mins");

                String cost = ApkSignatureUtils.formatPriceStringForType(order.country, order.orderConsumeAmount);
                if (RoleUtils.isMasterView()) {
                    cost = "+" + cost;
                }
                costView.setText(cost);

                String total = ApkSignatureUtils.formatPriceString(order.orderRealConsumeAmount);
                if (RoleUtils.isMasterView()) {
                    total = "+" + total;
                }
                totalView.setText(total);

                // An existing evaluation shows its rating, its text and a review button. Without
                // one, the review button stays visible only for a user whose order has not timed
                // out and whose orderEvaluationType is nonzero.
                if (order.evaluation != null) {
                    commentLayout.setVisibility(View.VISIBLE);
                    // Reset first, so that an empty or unparsable score never shows the rating
                    // from the previous row.
                    ratingBar.setRating(0f);
                    if (!TextUtils.isEmpty(order.evaluation.score)) {
                        // An unparsable rating leaves the bar at 0.
                        boolean numberFlag = true;
                        // The parse is tried once just to test the format, then repeated to get
                        // the value. For example, "4.5" sets 4.5, while "abc" throws and the bar
                        // stays at 0.
                        try {
                            Float.valueOf(order.evaluation.score);
                        } catch (Exception | Error error) {
                            numberFlag = false;
                        }
                        if (numberFlag) {
                            ratingBar.setRating(Float.valueOf(order.evaluation.score));
                        }
                    }

                    if (!TextUtils.isEmpty(order.evaluation.content)) {
                        contentView.setText(order.evaluation.content);
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        contentView.setVisibility(View.GONE);
                    }

                    reviewView.setVisibility(View.VISIBLE);
                    // A master sees order_review until selfReviewed becomes nonzero. A user always
                    // gets order_check_review here.
                    if (RoleUtils.isMasterView()) {
                        if (order.evaluation.selfReviewed == 0) {
                            reviewView.setText(R.string.order_review);
                        } else {
                            reviewView.setText(R.string.order_check_review);
                        }
                    } else {
                        reviewView.setText(R.string.order_check_review);
                    }
                } else {
                    reviewView.setVisibility(View.VISIBLE);
                    reviewView.setText(R.string.order_review);
                    if (RoleUtils.isMasterView()
                            || order.timeout
                            || order.orderEvaluationType == 0) {
                        reviewView.setVisibility(View.GONE);
                    }

                    commentLayout.setVisibility(View.GONE);
                }

                // These checks come after both branches above, so a blocked user, a timingFree
                // order or a refundStatus of 3 hides the button no matter how it was set.
                if (order.blockUser == 1 || order.timingFree == 1 || order.refundStatus == 3) {
                    reviewView.setVisibility(View.GONE);
                }

                // Set even when the button is hidden. ReviewClickListener picks the screen from
                // role, evaluation and orderEvaluationType.
                reviewView.setOnClickListener(new ReviewClickListener(position, order, this));

                // Any refundStatus other than 0 and 2 shows the tips layout and hides the refund
                // button. Only statuses 1 and 3 set the tip text.
                if (order.refundStatus != 0 && order.refundStatus != 2) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    if (order.refundStatus == 1) {
                        tipsContentView.setText(R.string.tips_process_refund);
                    } else if (order.refundStatus == 3) {
                        tipsContentView.setText(R.string.tips_order_refunded);
                    }
                    refundLayout.setVisibility(View.GONE);
                } else {
                    // Statuses 0 and 2 keep the refund button. Masters get the refund label plus a
                    // separate doubts button, while users get have_doubts on the refund button
                    // itself.
                    refundLayout.setVisibility(View.VISIBLE);
                    doubtsLayout.setVisibility(View.GONE);

                    if (RoleUtils.isMasterView()) {
                        doubtsLayout.setVisibility(View.VISIBLE);
                        refundLayout.setText(R.string.refund);
                    } else {
                        refundLayout.setText(R.string.have_doubts);
                    }
                    //退款被拒绝
                    if (order.refundStatus == 2) {
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsContentView.setText(R.string.tips_refund_noapproved);
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }

                    doubtsLayout.setOnClickListener(new DoubtsClickListener(position, order, this));
                    // Both listeners end in listener.onDoubtClick. DoubtsClickListener passes true
                    // and RefundClickListener passes false.
                    refundLayout.setOnClickListener(new RefundClickListener(position, order, this));
                }

                //促销
                if (order.promotions != null && order.promotions.size() > 0) {
                    // Same promotion rows as for appointments, cleared first and each shown as a
                    // minus amount when positive.
                    promLayout.setVisibility(View.VISIBLE);
                    promListLayout.removeAllViews();
                    for (int i = 0; i < order.promotions.size(); i++) {
                        PromotionInfo promotionInfo = (PromotionInfo) order.promotions.get(i);
                        View promView = createPromView(order.country, promotionInfo.promotionType, promotionInfo.promotionBalance, false, 0);
                        promListLayout.addView(promView);
                    }
                } else {
                    promLayout.setVisibility(View.GONE);

                }

                //补充费用
                if (order.supplements != null && order.supplements.size() > 0) {
                    // Supplements are passed with isSub true and their index, so the first one
                    // shows as minutes and the rest show as prices.
                    supplementLayout.setVisibility(View.VISIBLE);
                    supplementListLayout.removeAllViews();
                    for (int i = 0; i < order.supplements.size(); i++) {
                        PromotionInfo supplementInfo = (PromotionInfo) order.supplements.get(i);
                        View promView = createPromView(order.country, supplementInfo.supplementType, supplementInfo.supplementValue, true, i);
                        supplementListLayout.addView(promView);
                    }
                } else {
                    supplementLayout.setVisibility(View.GONE);
                }

                // orderConsumeRefund is a string. Empty text or exactly "0" hides the refund line,
                // and any other text is shown with a leading "-".
                if (TextUtils.isEmpty(order.orderConsumeRefund) || "0".equals(order.orderConsumeRefund)) {
                    refundShowLayout.setVisibility(View.GONE);
                } else {
                    refundShowLayout.setVisibility(View.VISIBLE);
                    refundTv.setText("-" + ApkSignatureUtils.formatPriceStringForType(order.country, order.orderConsumeRefund));
                }

                // remedy
                if (remedyView != null) {
                    // The remedy view gets the order, the row position, the host and this adapter.
                    remedyView.setRemedyInfo(order, position, host, OrderListAdapter2.this);
                }
            } else {
                // Every row that is not a finished default order hides the remedy view, so a
                // recycled finished row does not keep it.
                if (remedyView != null) {
                    remedyView.setVisibility(View.GONE);
                }
            }

            // Tip texts and amount labels depend on role, type and status. Combinations with no
            // branch keep whatever these views held before.
            if (RoleUtils.isMasterView()) {
                if (order.orderType == 0) {
                    if (order.status == 0) {
                        tipsContentView.setText(R.string.tips_reach_out);
                    } else if (order.status == 3) {
                        if (order.missedOrderTag == 0) {
                            tipsContentView.setText(R.string.tips_carry_on);
                        } else {
                            tipsContentView.setText(R.string.tips_noworry);
                        }
                    } else if (order.status == 2) {
                        totalTipsView.setText(R.string.total_earning);
                        costTipsView.setText(R.string.cliend_paid);
                    }
                } else if (order.orderType == 1) {
                    totalTipsView.setText(R.string.total_earning);
                    costTipsView.setText(R.string.cliend_paid);
                }

                // In the master view, long clicks on the head and name are enabled for sources 2
                // and 3 unless the user is blocked. They are cleared otherwise, so a recycled row
                // cannot keep them.
                if ((order.orderSource == 2 || order.orderSource == 3) && order.blockUser != 1) {
                    headImage.setOnLongClickListener(new OrderDeleteLongClickListener(this, order));
                    nameView.setOnLongClickListener(new OrderRemoveLongClickListener(this, order));
                } else {
                    headImage.setOnLongClickListener(null);
                    nameView.setOnLongClickListener(null);
                }
            } else {
                if (order.orderType == 0) {
                    if (order.status == 0) {
                        tipsContentView.setText(R.string.tips_better_service);
                    } else if (order.status == 3) {
                        tipsContentView.setText(R.string.tips_set_time);
                    } else if (order.status == 2) {
                        totalTipsView.setText(R.string.total_charge);
                        costTipsView.setText(R.string.charge);
                        earningLayout.setVisibility(View.VISIBLE);
                    }
                } else if (order.orderType == 1) {
                    totalTipsView.setText(R.string.total_charge);
                    costTipsView.setText(R.string.charge);
                    earningLayout.setVisibility(View.VISIBLE);
                }

            }

            // Blocked users get no message button.
            if (order.blockUser == 1) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }

            if (RoleUtils.isMasterView()) {
                messageView.setText(R.string.main_tab_msg);
            } else {
                messageView.setText(R.string.consultate_button);
            }

            // The role is checked again at click time. The master view opens a chat with the
            // customer, and other views open the master's detail page.
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RoleUtils.isMasterView()) {
                        String name = order.nickname;
                        RoleUtils.startChat(context, order.userId, name);
                        Analytics.reportEvent(null, "order_start_chat_master");
                    } else {
                        MasterDetailActivity.start(context, order.masterId);
                    }
                }
            });

            // The icon is made visible first because the fallback branch below may hide it.
            // orderType values other than 0 and 1 keep the icon visible with its previous image.
            statusIcon.setVisibility(View.VISIBLE);
            if (order.orderType == 0) {
                // Unlike QueueViewHolder, sources 1 and 2 share the phone icon here.
                if (order.orderSource == 1 || order.orderSource == 2) {
                    statusIcon.setImageResource(R.drawable.order_icon_phone);
                } else if (order.orderSource == 3) {
                    statusIcon.setImageResource(R.drawable.message_live);
                } else if (order.orderSource == 4) {
                    statusIcon.setImageResource(R.drawable.live_icon_white);
                } else if (order.orderSource == 5) {
                    statusIcon.setImageResource(R.drawable.live_icon_white);
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
            } else if (order.orderType == 1) {
                statusIcon.setImageResource(R.drawable.order_type_pro);
            }
        }

    }

    /**
     * Holder for queued orders (type 10006). It fills the same header fields as OrderViewHolder,
     * then shows queue info, the cancel panel or neither, depending on queueOrderStatus.
     */
    public final class QueueViewHolder extends BaseOrderViewHolder {
        /**
         * Outer adapter reference, kept like OrderViewHolder's so listeners given this holder can
         * reach the adapter.
         */
        public final OrderListAdapter2 adapter = OrderListAdapter2.this;
        public TextView titleView;
        public TextView orderNumView;
        public TextView nameView;
        public TextView dateView;
        public TextView messageView;
        public TextView queueInfoTitle;
        public TextView queueInfoContent;
        public ImageView statusIcon;
        public View cancelLayout;
        public View queueOpLayout;
        public View queueInfoLayout;
        public View reviewLayout;
        public View doubtsLayout;
        public TextView cancelText;

        public QueueViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.type_title);
            orderNumView = itemView.findViewById(R.id.order_item_num);
            // headImage and the state views are looked up again after the base constructor has
            // already found the same ids.
            headImage = itemView.findViewById(R.id.order_item_head_img);
            nameView = itemView.findViewById(R.id.order_item_name);
            dateView = itemView.findViewById(R.id.order_item_date);
            messageView = itemView.findViewById(R.id.message_layout);
            stateIcon = itemView.findViewById(R.id.state_iv);
            durationView = itemView.findViewById(R.id.order_item_duration);
            stateLiveView = itemView.findViewById(R.id.state_live_iv);
            statusIcon = itemView.findViewById(R.id.order_status);
            cancelLayout = itemView.findViewById(R.id.cancel_layout);
            cancelText = itemView.findViewById(R.id.order_item_cancel_tv);
            queueOpLayout = itemView.findViewById(R.id.queue_opreate_layout);
            queueInfoLayout = itemView.findViewById(R.id.queue_info_layout);
            queueInfoTitle = itemView.findViewById(R.id.queue_info_title);
            queueInfoContent = itemView.findViewById(R.id.queue_info_content);
            reviewLayout = itemView.findViewById(R.id.review_layout);
            doubtsLayout = itemView.findViewById(R.id.doubts_layout);
        }

        /**
         * Binds header, role-specific head and name, message button and date, then switches on
         * queueOrderStatus. Statuses 1, 2, 4 and 5 each set the three queue layouts. Status 3
         * never reaches this holder, because getItemViewType sends it elsewhere.
         */
        @Override
        public final void bind(final int position) {
            final OrderDetail order = (OrderDetail) items.get(position);
            titleView.setText(order.orderStatusTitle);
            orderNumView.setText(context.getString(R.string.user_order_id, order.callOrderId + ""));
            statusIcon.setVisibility(View.VISIBLE);

            if (order.orderType == 0) {
                if (order.orderSource == 1) {
                    statusIcon.setImageResource(R.drawable.order_icon_wifi);
                } else if (order.orderSource == 2) {
                    statusIcon.setImageResource(R.drawable.order_icon_phone);
                } else if (order.orderSource == 3) {
                    statusIcon.setImageResource(R.drawable.message_live);
                } else if (order.orderSource == 4) {
                    statusIcon.setImageResource(R.drawable.live_icon_white);
                } else if (order.orderSource == 5) {
                    statusIcon.setImageResource(R.drawable.live_icon_white);
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
            } else if (order.orderType == 1) {
                statusIcon.setImageResource(R.drawable.order_type_pro);
            }

            if (RoleUtils.isMasterView()) {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.userHash);
                nameView.setText(CameraHolder.countryFlag(order.userCountry) + " " + order.nickname);
                // Same long-press rule as finished rows, but using the Plan listener classes.
                if ((order.orderSource == 2 || order.orderSource == 3) && order.blockUser != 1) {
                    headImage.setOnLongClickListener(new PlanDeleteLongClickListener(this, order));
                    nameView.setOnLongClickListener(new PlanRemoveLongClickListener(this, order));
                } else {
                    headImage.setOnLongClickListener(null);
                    nameView.setOnLongClickListener(null);
                }
            } else if (order.masterInfo != null) {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.masterInfo.detailKey);
                bindMasterStatus(position);
                nameView.setText(order.masterInfo.name);
            }

            if (RoleUtils.isMasterView()) {
                messageView.setText(R.string.main_tab_msg);
            } else {
                messageView.setText(R.string.consultate_button);
            }

            if (order.blockUser == 1) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }

            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RoleUtils.isMasterView()) {
                        String name = order.nickname;
                        RoleUtils.startChat(context, order.userId, name);
                    } else {
                        MasterDetailActivity.start(context, order.masterId);
                    }
                }
            });

            dateView.setText(RoleUtils.formatTimestamp((long) order.createTime * 1000, true));

            //在队列中
            if (order.queueOrderStatus == 1) {
                // Status 1 shows queue info and the operation buttons. Masters see only a
                // subtitle, while users see queueWaitTime in the title and queuePersons in the
                // content.
                queueInfoLayout.setVisibility(View.VISIBLE);
                queueOpLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                if (RoleUtils.isMasterView()) {
                    queueInfoTitle.setText(context.getString(R.string.user_order_queue_subtitle));
                    queueInfoContent.setText("");
                } else {
                    queueInfoTitle.setText(context.getString(R.string.user_order_queue_title, order.queueWaitTime + ""));
                    queueInfoContent.setText(CommonUtils.formatString(R.string.live_mic_wait_queue, order.queuePersons));
                }

                // Forwarded the same way as DoubtsClickListener, with true as the flag.
                doubtsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((OrderFragmentActions) listener).onDoubtClick(position, order.callOrderId, true);
                        }
                    }
                });

                // reviewLayout works as a cancel button here. The dialog opens only when listener
                // is set, although the dialog itself uses only host.
                reviewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            String orderId = order.callOrderId;
                            // ask before cancelling the queued order
                            ConfirmDialog dialog = new ConfirmDialog(host.getContext());
                            dialog.setTitleText("Do you cancel this order?");
                            // Positive keeps its default text and yes is the negative button, so
                            // CancelQueueListener decides what each choice does.
                            dialog.setPositiveDefault();
                            dialog.setNegativeText(R.string.yes);
                            dialog.listener = new CancelQueueListener(host, dialog, orderId);
                            dialog.show();
                        }
                    }
                });
            } else if (order.queueOrderStatus == 2) { //队列中
                // Status 2 shows only the info panel, with a fixed title and the time limit as
                // exotelTimeLimit / 60.
                queueInfoLayout.setVisibility(View.VISIBLE);
                queueOpLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                queueInfoTitle.setText(context.getString(R.string.user_order_queueing_title));
                queueInfoContent.setText(context.getString(R.string.join_queue_maxtiime, (order.exotelTimeLimit / 60) + ""));
            } else if (order.queueOrderStatus == 4 || order.queueOrderStatus == 5) { //已取消
                // Statuses 4 and 5 show only the cancel panel, with a tip text chosen by role.
                queueInfoLayout.setVisibility(View.GONE);
                queueOpLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                if (RoleUtils.isMasterView()) {
                    cancelText.setText(R.string.queue_cancel_tips_master);
                } else {
                    cancelText.setText(R.string.queue_cancel_tips);
                }
            }
        }
    }

    /**
     * Finished-row holder for sources 1 and 2. It binds everything OrderViewHolder does and adds a
     * call recording player.
     */
    public final class FinishedAudioViewHolder extends OrderViewHolder {
        public CallAudioPlayView audioView;

        public FinishedAudioViewHolder(View itemView) {
            super(itemView);
            audioView = (CallAudioPlayView) itemView.findViewById(R.id.call_audio_view);
        }

        @Override
        public final void bind(final int position) {
            // The parent bind runs first, so every finished-order field is filled before the audio
            // view is handled.
            super.bind(position);
            final OrderDetail order = (OrderDetail) items.get(position);

            // A layout without call_audio_view makes this holder bind exactly like an
            // OrderViewHolder.
            if (audioView == null) {
                return;
            }

            if (TextUtils.isEmpty(order.callS3Url)) {
                audioView.setVisibility(View.GONE);
            } else {
                audioView.setVisibility(View.VISIBLE);
                audioView.setAudioMaterials(position, order.callS3Url, order.talkTime, OrderListAdapter2.this);
                // When pendingFlag is false the player is reset on each bind, so a recycled view
                // does not keep another row's playback. When it is true the player is left as it
                // is.
                if (!order.pendingFlag) {
                    audioView.resetPlayer();
                }
            }
        }
    }

    /**
     * Has no methods. The click code casts it to MasterOrderFragment.OrderFragmentActions to call
     * onDoubtClick.
     */
    public interface OrderActionListener {
    }
}
