/*
 * Shows a paged list of voice orders in a RecyclerView, giving each row a missed or a finished
 * layout by the order's status, and changing what each row shows by SessionHelper.isMasterMode().
 * Pages arrive through updateItems, and every holder reads the shared items list and the context
 * captured in onCreateViewHolder, so binding and clicks depend on that call having run first. Rows
 * fill avatars, names, amounts, reviews, refund state and promotions, and restore or reset views
 * left over from earlier positions. Clicks lead to chat through loginThenOpen, to review or finish
 * screens built from toOrderInfo, to refund and doubt callbacks on listener, and to a block
 * dialog.
 */
package app.order.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import app.birth.CommonUtils;
import app.live.fragments.BaseLiveFragment;
import app.live.util.LogUtils;
import app.liveorder.OrderReportDialogCallback;
import app.liveorder.OrderTabFragment;
import app.model3.VoiceMicOrder;
import app.ui.ConfirmDialog;
import app.util2.ImageLoader;
import api.model.MasterProfile;
import api.model.OrderDetail;
import api.model.PromotionInfo;

import camera.CameraHolder;

import format.CurrencyFormatter;

import strings.StringUtil;

import helper.FragmentTransactionHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.comment.MasterCommentActivity;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;
import com.ev.live.widget.CustomRatingBar_small;

import java.util.ArrayList;
import java.util.List;

public final class OrderListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType for status 2 and status 3 and matched again in
     * onCreateViewHolder to pick a layout.
     */
    private static final int TYPE_FINISHED = 1002;
    private static final int TYPE_MISSED = 1003;
    /**
     * Set from the OrderTabFragment passed to the constructor; showBlockDialog casts it back to
     * OrderTabFragment, and the comment and finish screens are started from it.
     */
    public BaseLiveFragment presenter;
    /**
     * Backing list shared by the adapter and every holder; bindData reads it by adapter position,
     * so it must match what was last announced through notify calls.
     */
    public ArrayList<VoiceMicOrder> items = new ArrayList<>();
    /**
     * Overwritten with the parent's context on each onCreateViewHolder call and then used for
     * inflation, strings, image loading and starting activities.
     */
    public Context context;
    /**
     * Empty interface; the doubt and refund clicks cast it to OrderTabFragment.ItemActionListener,
     * so whatever is assigned must implement that type, and null makes those clicks do nothing.
     */
    public OrderActionListener listener;

    /**
     * When SessionHelper.isMasterMode() is false, chat opens only through the unlock request, and MasterUnlockCallback
     * carries the adapter and order on. The cast requires adapter.context to be an Activity.
     * context is taken from the RecyclerView parent in onCreateViewHolder, so the list must be
     * inflated with an Activity context and have created a holder before any click.
     */
    public static void loginThenOpen(OrderListAdapter3 adapter, VoiceMicOrder order) {
        // In user mode the unlock request runs first, and the callback receives the adapter and
        // order to continue from there.
        if (!SessionHelper.isMasterMode()) {
            LockPasswordManager.getInstance().requestUnlock((Activity) adapter.context, new MasterUnlockCallback(adapter, order));
        } else {
            // In master mode chat opens at once with the order's userId and nickname, with no
            // unlock step.
            SessionHelper.startChat(adapter.context, order.userId, order.nickname);
        }
    }

    /**
     * index is the page number: with 20 rows shown, a page-2 list of 10 is appended and announced
     * as notifyItemRangeInserted(20, 10), while page 1 discards all rows and redraws the whole
     * list.
     */
    public final void updateItems(int index, List<VoiceMicOrder> list) {
        // page 1 replaces the list, later pages are appended
        if (index == 1) {
            // items can be null only if it was set to null from outside, since the field starts as
            // an empty list; the null case is rebuilt here rather than cleared.
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            items.addAll(list);
            notifyDataSetChanged();
        } else {
            int size = items.size();
            items.addAll(list);
            notifyItemRangeInserted(size, items.size() - size);
        }
    }

    /**
     * Replaces the order at index in place but sends no notify call, so the row shows the new data
     * only when it is next bound; an index at or past the end is ignored.
     */
    public final void updateItem(VoiceMicOrder order, int index) {
        if (items != null && index < items.size()) {
            items.set(index, order);
            LogUtils.writeLogLine("live comment, update data " + index);
        }
    }

    /**
     * Never returns null: a null list is replaced with a new empty one, which then also becomes
     * the adapter's list.
     */
    public final List<VoiceMicOrder> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public interface OrderActionListener {
    }

    /**
     * The fragment is kept as presenter; context stays unset until the first holder is created.
     */
    public OrderListAdapter3(OrderTabFragment fragment) {
        super();
        presenter = fragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so layouts inherit its theme; the Activity cast in loginThenOpen
        // relies on this being an Activity context.
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        // Only the two known view types get a layout; for any other viewType the holder stays
        // null.
        if (viewType == TYPE_MISSED) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.order_list_missed_item, parent, false);
            viewHolder = new MissedViewHolder(itemView);
        } else if (viewType == TYPE_FINISHED) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.order_list_finished_item, parent, false);
            viewHolder = new FinishedViewHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Every holder made here extends BaseViewHolder, so the cast holds and the row type decides
     * which bindData runs.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public final int getItemCount() {
        // Counts zero for a null list so the RecyclerView shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Status 2 selects the finished layout and status 3 the missed layout; every other status
        // maps to 0, which has no layout branch in onCreateViewHolder.
        if (items.get(position).status == 2) {
            return TYPE_FINISHED;
        }

        if (items.get(position).status == 3) {
            return TYPE_MISSED;
        }
        return 0;
    }

    /**
     * Holds the avatar and online-state views common to both row layouts; inner class, so items
     * and context are read from the enclosing adapter.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public final OrderListAdapter3 adapter = OrderListAdapter3.this;
        public ImageView stateIcon;
        public TextView durationText;
        public TextView liveStateIcon;
        public ImageView headImage;
        public View headLayout;
        /**
         * The avatar's background from the inflated layout, saved once so updateStatus can put it
         * back after a live row replaced it with trend_live_bg.
         */
        private final Drawable headBackground;

        public BaseViewHolder(View itemView) {
            super(itemView);
            stateIcon = (ImageView) itemView.findViewById(R.id.state_iv);
            durationText = (TextView) itemView.findViewById(R.id.order_item_duration);
            liveStateIcon = (TextView) itemView.findViewById(R.id.state_live_iv);
            headImage = (ImageView) itemView.findViewById(R.id.order_item_head_img);
            headLayout = itemView.findViewById(R.id.order_head_layout);
            headBackground = headImage.getBackground();
        }

        /**
         * Only called in user mode, where it shows the master's state by lineState; since holders
         * are recycled, every state view is first hidden and the avatar background restored, then
         * the matching branch turns on what it needs.
         */
        public final void updateStatus(final int position) {
            final VoiceMicOrder order = items.get(position);

            liveStateIcon.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            headImage.setBackground(headBackground);
            // Values with no branch, such as 0 or 4 when CameraHolder.isLiveState is false for
            // them, leave every state view hidden.
            int lineState = order.lineState;

            if (lineState == 1) {//闲时
                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_online_icon);
                durationText.setText(R.string.trend_state_online);
            } else if (lineState == 8) {
                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_online_icon);
                durationText.setText(R.string.report_title);
            } else if (lineState == 3) {//离线

                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_offline_icon);
                durationText.setText(R.string.trend_state_offline);
            } else if (lineState == 2) {//忙
                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_busy_icon);
                durationText.setText(R.string.trend_state_busy);
            } else if (lineState == 5) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_status_queue);
                durationText.setText(R.string.home_state_queue);
            } else if (CameraHolder.isLiveState(lineState)) {//直播
                liveStateIcon.setVisibility(View.VISIBLE);
                liveStateIcon.setBackgroundResource(R.drawable.master_state_live_icon);
                TextView textView = liveStateIcon;
                FragmentTransactionHelper.setTextColor(context, R.color.color_fff,
                        textView);
                durationText.setVisibility(View.VISIBLE);
                headImage.setBackgroundResource(R.drawable.trend_live_bg);
                durationText.setText(R.string.trend_state_live);
            }

            // For lineState 1, 2, 3, 5 and live values this chain sets the same views again with
            // the same results; lineState 8 has no branch of its own here, so its report_title
            // text from the chain above stays.
            if (lineState == 1) {//闲时
                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_online_icon);
                durationText.setText(R.string.trend_state_online);
            } else if (lineState == 3) {//离线

                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_offline_icon);
                durationText.setText(R.string.trend_state_offline);
            } else if (lineState == 2) {//忙
                stateIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_state_busy_icon);
                durationText.setText(R.string.trend_state_busy);
            } else if (lineState == 5) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.master_status_queue);
                durationText.setText(R.string.home_state_queue);
            } else if (CameraHolder.isLiveState(lineState)) {//直播
                liveStateIcon.setVisibility(View.VISIBLE);
                liveStateIcon.setBackgroundResource(R.drawable.master_state_live_icon);
                TextView textView = liveStateIcon;
                FragmentTransactionHelper.setTextColor(context, R.color.color_fff,
                        textView);
                durationText.setVisibility(View.VISIBLE);
                headImage.setBackgroundResource(R.drawable.trend_live_bg);
                durationText.setText(R.string.trend_state_live);
            }
            // A new click listener is created on each bind with the holder, the current lineState
            // and the order, so the avatar click always acts on the row as last bound.
            headLayout.setOnClickListener(new MasterStateClickListener(this, lineState, order));
        }

        /**
         * Fills the row for position in items; each subclass sets every view it changes on both
         * branches so recycled rows carry nothing over.
         */
        public abstract void bindData(final int position);
    }

    /**
     * Row for status-3 orders: header, date, avatar and name, a mode-dependent tip, and a chat
     * entry.
     */
    public final class MissedViewHolder extends BaseViewHolder {
        public TextView orderNum;
        public TextView orderName;
        public TextView orderDate;
        public View messageLayout;
        public TextView tipsContent;
        public TextView typeTitle;
        public ImageView statusIcon;

        public MissedViewHolder(View itemView) {
            super(itemView);
            typeTitle = (TextView) itemView.findViewById(R.id.type_title);
            orderNum = (TextView) itemView.findViewById(R.id.order_item_num);
            orderName = (TextView) itemView.findViewById(R.id.order_item_name);
            orderDate = (TextView) itemView.findViewById(R.id.order_item_date);
            messageLayout = itemView.findViewById(R.id.message_layout);
            tipsContent = (TextView) itemView.findViewById(R.id.tips_content);
            statusIcon = (ImageView) itemView.findViewById(R.id.order_status);
        }

        @Override
        public final void bindData(final int position) {
            final VoiceMicOrder order = items.get(position);
            // The order id goes into the user_order_id format string; the date uses createTime
            // times 1000L, so the product is a long even if createTime is an int.
            orderNum.setText(context.getString(R.string.user_order_id, order.evVoiceOrderId));
            typeTitle.setText(order.orderStatusTitle);
            orderDate.setText(SessionHelper.formatDate(order.createTime * 1000L, true));

            statusIcon.setImageResource(R.drawable.live_icon_white);
            if (SessionHelper.isMasterMode()) {
                tipsContent.setText(R.string.tips_miss_live_order_master);
            } else {
                tipsContent.setText(R.string.tips_miss_live_order_user);
            }

            // Master mode shows the customer's avatar and nickname, with a fixed prefix added to
            // the nickname for country 1 or 2; any other country shows the bare nickname.
            if (SessionHelper.isMasterMode()) {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.userIdHash);
                orderName.setText(order.nickname);
                if (order.country == 1) {
                    orderName.setText("\uD83C\uDDEE\uD83C\uDDF3 " + order.nickname);
                } else if (order.country == 2) {
                    orderName.setText("\uD83C\uDDFA\uD83C\uDDF8 " + order.nickname);
                }
            } else {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.masterHash);
                orderName.setText(order.masterName);
                // Only the SessionHelper.isMasterMode() == false side shows the other party's online state.
                updateStatus(position);

            }
            // Rows for blocked users (isBlockUser 1) hide the chat entry; the listener below is
            // still attached but cannot be reached while hidden.
            if (order.isBlockUser == 1) {
                messageLayout.setVisibility(View.GONE);
            } else {
                messageLayout.setVisibility(View.VISIBLE);
            }


            // The listener captures the order bound now, so a recycled row opens chat for its
            // current order.
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginThenOpen(OrderListAdapter3.this, order);
                }
            });
        }
    }

    /**
     * Row for status-2 orders: time, cost and total, review, refund or doubt actions, promotions,
     * refunded amount and, in master mode, a long-press block dialog.
     */
    public final class FinishedViewHolder extends BaseViewHolder {
        public View commentLayout;
        public View messageLayout;
        public View promLayout;
        public TextView orderNum;
        public TextView orderName;
        public TextView refundView;
        public TextView orderDate;
        public TextView timeSpend;
        public TextView costText;
        public TextView totalText;
        public TextView reviewView;
        public TextView contentText;
        public View tipsLayout;
        public View doubtsLayout;
        public TextView tipsContent;
        public TextView tipsTotal;
        public TextView tipsCost;
        public CustomRatingBar_small ratingBar;
        public TextView typeTitle;
        public ImageView statusIcon;
        public View earningLayout;
        public LinearLayout promListLayout;
        public View refundShowLayout;
        public TextView refundText;

        public FinishedViewHolder(View itemView) {
            super(itemView);

            orderNum = (TextView) itemView.findViewById(R.id.order_item_num);
            orderName = (TextView) itemView.findViewById(R.id.order_item_name);
            orderDate = (TextView) itemView.findViewById(R.id.order_item_date);
            messageLayout = itemView.findViewById(R.id.message_layout);

            tipsLayout = itemView.findViewById(R.id.tips_layout);
            timeSpend = (TextView) itemView.findViewById(R.id.time_spend);
            costText = (TextView) itemView.findViewById(R.id.cost_tv);
            promLayout = itemView.findViewById(R.id.prom_layout);
            TextView promText = (TextView) itemView.findViewById(R.id.prom_tv);
            totalText = (TextView) itemView.findViewById(R.id.total_tv);
            refundView = (TextView) itemView.findViewById(R.id.refund_layout);
            commentLayout = itemView.findViewById(R.id.order_comment_layout);
            ratingBar = (CustomRatingBar_small) itemView.findViewById(R.id.order_item_rating);
            contentText = (TextView) itemView.findViewById(R.id.order_item_content);
            reviewView = (TextView) itemView.findViewById(R.id.review_layout);
            doubtsLayout = itemView.findViewById(R.id.doubts_layout);
            tipsContent = (TextView) itemView.findViewById(R.id.tips_content);
            tipsTotal = (TextView) itemView.findViewById(R.id.total_tv_tips);
            tipsCost = (TextView) itemView.findViewById(R.id.cost_tv_tips);
            statusIcon = (ImageView) itemView.findViewById(R.id.order_status);
            typeTitle = (TextView) itemView.findViewById(R.id.type_title);
            earningLayout = itemView.findViewById(R.id.earning_layout);
            promListLayout = (LinearLayout) itemView.findViewById(R.id.prom_list_layout);
            refundShowLayout = itemView.findViewById(R.id.refund_show_layout);
            refundText = (TextView) itemView.findViewById(R.id.refund_tv);
        }

        /**
         * Builds an OrderDetail from the order and shows a confirm dialog whose callback gets the
         * fragment, that detail and the dialog; the cast holds while presenter still holds the
         * fragment passed to the constructor.
         */
        public final void showBlockDialog(final VoiceMicOrder order) {
            OrderTabFragment fragment = (OrderTabFragment) presenter;
            OrderDetail orderInfo = toOrderInfo(order);
            ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
            dialog.setTitleRes(R.string.master_block_in_order_tips);
            dialog.setPositiveText(R.string.master_block_btn);
            dialog.setNegativeText(R.string.live_never_mind);
            dialog.listener = new OrderReportDialogCallback(fragment, orderInfo, dialog);
            dialog.show();
        }

        @Override
        public final void bindData(final int position) {
            final VoiceMicOrder order = items.get(position);
            orderNum.setText(context.getString(R.string.user_order_id, order.evVoiceOrderId));
            typeTitle.setText(order.orderStatusTitle);
            orderDate.setText(SessionHelper.formatDate(order.createTime * 1000L, true));

            statusIcon.setImageResource(R.drawable.live_icon_white);
            if (SessionHelper.isMasterMode()) {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.userIdHash);
                orderName.setText(order.nickname);
                if (order.country == 1) {
                    orderName.setText("\uD83C\uDDEE\uD83C\uDDF3 " + order.nickname);
                } else if (order.country == 2) {
                    orderName.setText("\uD83C\uDDFA\uD83C\uDDF8 " + order.nickname);
                }
            } else {
                ImageLoader.loadImage(R.drawable.user_default, context, headImage, order.masterHash);
                orderName.setText(order.masterName);
                updateStatus(position);
            }
            // Writes voiceMicTime with the "Mins" unit into timeSpend through a fresh
            // StringBuilder.
            FragmentTransactionHelper.setTextWithUnit(new StringBuilder(),
                    order.voiceMicTime, "Mins", timeSpend);

            // The cost is formatted for the order's country. On the SessionHelper.isMasterMode() side a "+" sign is
            // prepended.
            String costValue = ApkSignatureUtils.formatPriceDoubleForType(order.orderTotalAmount, order.country);

            // Example: with a formatted cost of "50.00", master mode shows "+50.00" and user mode
            // shows "50.00".
            if (SessionHelper.isMasterMode()) {
                costValue = CurrencyFormatter.prependSign("+", costValue);
            }

            costText.setText(costValue);

            // In master mode the formatted value is replaced by the raw double with a plus sign,
            // so 12.5 shows as "+12.5" without the price formatting.
            String totalValue = ApkSignatureUtils.formatPriceDouble(order.realConsumeAmount);
            if (SessionHelper.isMasterMode()) {
                totalValue = "+" + order.realConsumeAmount;
            }

            totalText.setText(totalValue);

            // With an evaluation the comment block shows its rating and text; without one the
            // block is hidden and only the review entry may remain.
            if (order.evaluation != null) {
                commentLayout.setVisibility(View.VISIBLE);
                // The rating is reset to 0 first so an empty or unparsable score does not keep a
                // recycled row's stars: "4.5" shows 4.5 stars, while "abc" fails the parse check
                // and leaves 0.
                ratingBar.setRating(0f);
                if (!TextUtils.isEmpty(order.evaluation.score)) {
                    boolean isValid = true;
                    try {
                        Float.valueOf(order.evaluation.score);
                    } catch (Exception | Error e2) {
                        isValid = false;
                    }
                    if (isValid) {
                        ratingBar.setRating(Float.valueOf(
                                order.evaluation.score));
                    }

                }
                if (!TextUtils.isEmpty(order.evaluation.content)) {
                    contentText.setText(order.evaluation.content);
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.GONE);
                }

                reviewView.setVisibility(View.VISIBLE);
                // A master who has not reviewed yet (selfReviewed 0) gets the review action; every
                // other case with an evaluation only offers checking it.
                if (SessionHelper.isMasterMode()) {
                    if (order.evaluation.selfReviewed == 0) {
                        reviewView.setText(R.string.order_review);
                    } else {
                        reviewView.setText(R.string.order_check_review);
                    }
                } else {
                    reviewView.setText(R.string.order_check_review);
                }
            } else {
                // The review entry is shown by default and hidden again for SessionHelper.isMasterMode(), for timed-out
                // orders, and for evaluationType 0.
                reviewView.setVisibility(View.VISIBLE);
                reviewView.setText(R.string.order_review);
                if (SessionHelper.isMasterMode() || order.isTimeout || order.evaluationType == 0) {
                    reviewView.setVisibility(View.GONE);
                }

                commentLayout.setVisibility(View.GONE);
            }
            // Blocked users and refundStatus 3 hide the review entry whatever the branches above
            // chose.
            if (order.isBlockUser == 1 || order.refundStatus == 3) {
                reviewView.setVisibility(View.GONE);
            }
            // Routes the review click: master mode opens the master comment screen, a user with an
            // evaluation opens the user comment screen, and a user without one opens a finish
            // screen chosen by voiceMicTime.
            reviewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionHelper.isMasterMode()) {
                        MasterCommentActivity.start(presenter, toOrderInfo(order), position);

                    } else if (order.evaluation != null) {
                        UserCommentActivity.start(presenter, toOrderInfo(order), position);
                    } else {
                        // Talk time below CommonUtils.retryLimit starts
                        // OrderFinishUpThreeMinActivity with the detail under the "order_info"
                        // extra; otherwise OrderFinishActivity is launched through presenter with
                        // the row position.
                        if (order.voiceMicTime < CommonUtils.retryLimit) {
                            OrderDetail orderInfo = toOrderInfo(order);
                            Intent intent = new Intent(context, OrderFinishUpThreeMinActivity.class);
                            intent.putExtra("order_info", orderInfo);
                            context.startActivity(intent);
                        } else {
                            OrderFinishActivity.launch(presenter, toOrderInfo(order), position);
                        }
                    }
                }
            });

            // Status 0 or 2 leaves the order open to a refund request; in master mode both the
            // doubts entry and a refund button show, while users see only refundView labelled as a
            // doubts action.
            if (order.refundStatus == 0 || order.refundStatus == 2) {
                refundView.setVisibility(View.VISIBLE);
                doubtsLayout.setVisibility(View.GONE);
                if (SessionHelper.isMasterMode()) {
                    doubtsLayout.setVisibility(View.VISIBLE);
                    // On the SessionHelper.isMasterMode() side, an order with nothing consumed (0 or less) offers no
                    // refund button, though the doubts entry stays.
                    if (order.realConsumeAmount <= 0.00) {
                        refundView.setVisibility(View.GONE);
                    }
                    refundView.setText(R.string.refund);
                } else {
                    refundView.setText(R.string.have_doubts);
                }

                // Status 2 adds the not-approved tip; status 0 hides the tip block so a recycled
                // row does not keep it.
                if (order.refundStatus == 2) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsContent.setText(R.string.tips_refund_noapproved);
                } else {
                    tipsLayout.setVisibility(View.GONE);
                }
                // Both entries report to the listener with the position and order id; true marks
                // the doubts entry and false marks refundView.
                doubtsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            ((OrderTabFragment.ItemActionListener) listener).onDoubtClick(position, order.evVoiceOrderId, true);
                        }
                    }
                });
                refundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            ((OrderTabFragment.ItemActionListener) listener).onDoubtClick(position, order.evVoiceOrderId, false);
                        }
                    }
                });
            } else {
                // Other statuses show the tip block and no refund button; status 1 and 3 each set
                // their own tip text.
                tipsLayout.setVisibility(View.VISIBLE);
                if (order.refundStatus == 1) {
                    tipsContent.setText(R.string.tips_process_refund);
                } else if (order.refundStatus == 3) {
                    tipsContent.setText(R.string.tips_order_refunded);
                }
                refundView.setVisibility(View.GONE);
            }


            // Rows are cleared before adding, because a recycled holder would otherwise add each
            // order's promotions on top of the last ones; an empty or null list hides the block.
            if (order.promotions != null && order.promotions.size() > 0) {
                promLayout.setVisibility(View.VISIBLE);

                promListLayout.removeAllViews();
                for (int i = 0; i < order.promotions.size(); i++) {
                    PromotionInfo info = (PromotionInfo) order.promotions.get(i);
                    promListLayout.addView(buildPromItem(order.country, info.promotionType, info.promotionBalance));
                }
            } else {
                promLayout.setVisibility(View.GONE);
            }

            // Only an empty value or the exact string "0" hides the refund line; any other string,
            // for example "0.00", is shown with a minus sign.
            if (TextUtils.isEmpty(order.orderConsumeRefund) || "0".equals(order.orderConsumeRefund)) {
                refundShowLayout.setVisibility(View.GONE);
            } else {
                refundShowLayout.setVisibility(View.VISIBLE);
                refundText.setText("-" + ApkSignatureUtils.formatPriceStringForType(order.country, order.orderConsumeRefund));
            }

            // The labels swap for earnings in master mode and charges in user mode.
            if (SessionHelper.isMasterMode()) {
                tipsTotal.setText(R.string.total_earning);
                tipsCost.setText(R.string.cliend_paid);
                // Long-press on the avatar or name opens the block dialog for users not yet
                // blocked; returning false leaves the long press unconsumed.
                if (order.isBlockUser != 1) {
                    headImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showBlockDialog(order);
                            return false;
                        }
                    });
                    orderName.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showBlockDialog(order);
                            return false;
                        }
                    });
                } else {
                    // Listeners are cleared for blocked users so a recycled row cannot reopen the
                    // block dialog for them.
                    headImage.setOnLongClickListener(null);
                    orderName.setOnLongClickListener(null);
                }
            } else {
                tipsTotal.setText(R.string.total_charge);
                tipsCost.setText(R.string.charge);
                earningLayout.setVisibility(View.VISIBLE);
            }

            if (order.isBlockUser == 1) {
                messageLayout.setVisibility(View.GONE);
            } else {
                messageLayout.setVisibility(View.VISIBLE);
            }


            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginThenOpen(OrderListAdapter3.this, order);
                }
            });
            // The status icon is made visible and set again at the end of every bind.
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.live_icon_white);
        }
    }

    /**
     * Copies the list order into a new OrderDetail for the review, finish and block screens; each
     * click builds a fresh one, so the screens see the order as bound at that moment.
     */
    public static OrderDetail toOrderInfo(VoiceMicOrder order) {
        OrderDetail orderInfo = new OrderDetail();
        orderInfo.evaluation = order.evaluation;
        orderInfo.masterId = order.masterId;
        orderInfo.masterInfo = new MasterProfile();
        orderInfo.masterInfo.masterUserId = order.masterUserId;
        orderInfo.masterInfo.name = order.masterName;
        orderInfo.masterInfo.detailKey = order.masterHash;
        orderInfo.userHash = order.userIdHash;
        orderInfo.nickname = order.nickname;
        orderInfo.callOrderId = order.evVoiceOrderId;
        // talkTime and startTime both take voiceMicTime.
        orderInfo.talkTime = order.voiceMicTime;
        // String concatenation turns the double into text, so 12.5 becomes "12.5".
        orderInfo.orderRealConsumeAmount = order.realConsumeAmount + "";
        orderInfo.startTime = order.voiceMicTime;
        orderInfo.orderConsumeAmount = StringUtil.formatAmount(new StringBuilder(), order.orderTotalAmount, "");
        orderInfo.userId = order.userId;
        orderInfo.timeout = order.isTimeout;
        orderInfo.orderEvaluationType = order.evaluationType;
        return orderInfo;
    }

    /**
     * Builds one promotion line: the label is the promotion type, and only a positive balance is
     * shown, as a minus sign followed by the price formatted for the country; zero or negative
     * balances show blank.
     */
    private View buildPromItem(int country, String type, double balance) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the layout's own root params are dropped; the MATCH_PARENT
        // width is set explicitly above to fill promListLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_promition_item, null);
        view.setLayoutParams(params);

        TextView promTips = (TextView) view.findViewById(R.id.prom_item_tips);
        TextView promValue = (TextView) view.findViewById(R.id.prom_item_balance);
        promTips.setText(type);
        if (balance > 0) {
            promValue.setText("-" + ApkSignatureUtils.formatPriceDoubleForType(balance, country));
        } else {
            promValue.setText("");
        }
        return view;
    }
}
