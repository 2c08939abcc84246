/*
 * Binds one card of the consultation history list from a ConsultedItem: avatar, name, online
 * state, order count, last order time, membership block and price. The line state string picks the
 * state icon, the state text and the right button's text and colour, plus a Boolean tag that the
 * card click listener later reads to log whether consulting was offered. bind also wires three tap
 * targets: the top area and right button lead to openMasterDetail or a live link, and the left
 * button goes to a separate listener. openMasterDetail logs analytics, then starts the master
 * detail screen.
 */
package app.home.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import app.util2.AppUtils;
import app.util2.ImageLoader;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.widget.GemsNumView;
import com.ev.live.widget.StrikeThruTextView;

import cymetec.ConsultedItem;

import app.list.ContentViewHolder;

import app.live.click.SwitchClickListener;

import camera.CameraHolder;

import app.live.util.LogUtils;

import app.apksig.ApkSignatureUtils;

import helper.FragmentTransactionHelper;

import strings.StringUtil;

public final class MasterHistoryViewHolder extends ContentViewHolder {
    public static final int DEFAULT_FLAG;
    /**
     * Context used for images, resources and starting screens; it is passed in rather than read
     * from the view.
     */
    public Context context;
    public View topLayout;
    public ImageView masterBoardIcon;
    public TextView masterName;
    public TextView stateText;
    public ImageView stateIcon;
    public TextView liveStateText;
    public TextView masterNum;
    public TextView masterTime;
    public GemsNumView masterCharge;
    public StrikeThruTextView masterChargeHistory;
    public TextView unpaidText;
    public View paidLayout;
    public TextView paidText;
    public TextView leftText;
    public TextView rightText;
    public View middleLine;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Looks up every child view once, so each later bind on a recycled row reuses them.
     */
    public MasterHistoryViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.topLayout = view.findViewById(R.id.history_top_layout);
        this.masterBoardIcon = (ImageView) view.findViewById(R.id.history_item_board_icon);
        this.masterName = (TextView) view.findViewById(R.id.history_master_name);
        this.stateText = (TextView) view.findViewById(R.id.history_state_tv);
        this.stateIcon = (ImageView) view.findViewById(R.id.history_state_iv);
        this.liveStateText = (TextView) view.findViewById(R.id.history_state_live_iv);
        this.masterNum = (TextView) view.findViewById(R.id.history_num_tv);
        this.masterTime = (TextView) view.findViewById(R.id.history_time_tv);
        this.masterCharge = (GemsNumView) view.findViewById(R.id.history_master_charge);
        this.masterChargeHistory = (StrikeThruTextView) view.findViewById(R.id.history_master_charge_history);
        this.unpaidText = (TextView) view.findViewById(R.id.history_vip_unpaid_tv);
        this.paidLayout = view.findViewById(R.id.history_vip_paid_layout);
        this.paidText = (TextView) view.findViewById(R.id.history_vip_paid_tv);
        this.leftText = (TextView) view.findViewById(R.id.history_left_tv);
        this.rightText = (TextView) view.findViewById(R.id.history_right_tv);
        this.middleLine = view.findViewById(R.id.history_btn_middle_line);
    }

    @Override
    public final void bind(int position, BaseDto o) {
        if (o instanceof ConsultedItem) {
            ConsultedItem consultedItem = (ConsultedItem) o;
            // The avatar URL is derived from the consultant id rather than read from the item.
            ImageLoader.loadImage(this.context, LogUtils.buildMasterImageUrl(consultedItem.consultantId), 46, R.drawable.user_default, this.masterBoardIcon);
            this.masterName.setText(consultedItem.name);
            String lineState = consultedItem.lineState;
            // Live decorations and the state icon are cleared first because a recycled row may
            // still show them from an earlier item; each branch below turns on only what it needs.
            this.masterBoardIcon.setBackground(null);
            this.liveStateText.setVisibility(View.GONE);
            this.stateIcon.setVisibility(View.GONE);
            // A lineState that is not an integer skips this whole block, so stateText, rightText
            // and its tag keep whatever the previous bind set.
            if (AppUtils.isInteger(lineState)) {
                int state = Integer.parseInt(lineState);
                // State 1 is online: a purple consult button with tag true.
                if (state == 1) {
                    this.stateIcon.setVisibility(View.VISIBLE);
                    this.stateIcon.setImageResource(R.drawable.master_state_online_icon);
                    this.stateText.setText(R.string.trend_state_online);
                    this.rightText.setText(R.string.consultate_button);
                    this.rightText.setTag(true);
                    FragmentTransactionHelper.setTextColor(this.context, R.color.color_965efb, this.rightText);
                } else if (state == 3) {
                    this.stateIcon.setVisibility(View.VISIBLE);
                    this.stateIcon.setImageResource(R.drawable.master_state_offline_icon);
                    this.stateText.setText(R.string.trend_state_offline);
                    this.rightText.setText(R.string.offline);
                    this.rightText.setTag(false);
                    if (consultedItem.againOnlineTime > 0) {
                        TextView textView2 = this.rightText;
                        Context context = this.context;
                        textView2.setText(((Object) this.context.getResources().getText(R.string.offline)) + ": " + com.bumptech.glide.manager.SessionHelper.formatBackOnlineTime(context, consultedItem.againOnlineTime));
                    } else if (!TextUtils.isEmpty(consultedItem.againOnlineMsg)) {
                        this.rightText.setText(((Object) this.context.getResources().getText(R.string.offline)) + ": " + consultedItem.againOnlineMsg);
                    }
                    FragmentTransactionHelper.setTextColor(this.context, R.color.color_8f8f8f, this.rightText);
                } else if (state == 2) {
                    this.stateIcon.setVisibility(View.VISIBLE);
                    this.stateIcon.setImageResource(R.drawable.master_state_busy_icon);
                    this.stateText.setText(R.string.trend_state_busy);
                    this.rightText.setText(R.string.busy);
                    this.rightText.setTag(false);
                    String busyText = this.context.getResources().getText(R.string.busy_have).toString();
                    if (consultedItem.busyWaitTime != 0) {
                        FragmentTransactionHelper.setEstimateText(StringUtil.concat(busyText, " Est. "), consultedItem.busyWaitTime, "m", this.rightText);
                        if (consultedItem.busyWaitTime >= 15) {
                            FragmentTransactionHelper.setEstimateText(StringUtil.concat(busyText, " Est. ~"), consultedItem.busyWaitTime, "m", this.rightText);
                        }
                    }
                    FragmentTransactionHelper.setTextColor(this.context, R.color.color_ff5900, this.rightText);
                } else if (!CameraHolder.isLiveState(state)) {
                    if (state == 5) {
                        this.stateIcon.setVisibility(View.VISIBLE);
                        this.stateIcon.setImageResource(R.drawable.master_status_queue);
                        this.stateText.setText(R.string.home_state_queue);
                        this.rightText.setText(R.string.consultate_button);
                        this.rightText.setTag(true);
                        FragmentTransactionHelper.setTextColor(this.context, R.color.color_965efb, this.rightText);
                    } else if (state == 8) {
                        this.stateIcon.setVisibility(View.VISIBLE);
                        this.stateIcon.setImageResource(R.drawable.master_state_online_icon);
                        this.stateText.setText(R.string.report_title);
                        this.rightText.setText(R.string.consultate_button);
                        this.rightText.setTag(true);
                        FragmentTransactionHelper.setTextColor(this.context, R.color.color_965efb, this.rightText);
                    } else {
                        this.stateText.setText("");
                        this.rightText.setText("");
                        this.rightText.setTag(false);
                    }
                } else {
                    // Live states show the live badge and a background behind the avatar, and
                    // offer consulting.
                    this.liveStateText.setVisibility(View.VISIBLE);
                    this.liveStateText.setBackgroundResource(R.drawable.master_state_live_icon);
                    this.masterBoardIcon.setBackgroundResource(R.drawable.trend_live_bg);
                    this.rightText.setText(R.string.consultate_button);
                    this.rightText.setTag(true);
                    FragmentTransactionHelper.setTextColor(this.context, R.color.color_965efb, this.rightText);
                    this.stateText.setText(R.string.trend_state_live);
                }
            }
            // Order count and last order time are filled for every item whatever its state.
            this.masterNum.setText(this.context.getResources().getString(R.string.home_history_order_before, consultedItem.orderTotal));
            Context context2 = this.context;
            this.masterTime.setText(context2.getResources().getString(R.string.home_history_order_last, com.bumptech.glide.manager.SessionHelper.formatDate(consultedItem.orderLatestTime, false)));
            // Both membership blocks are hidden first, so at most the one matching memberStatus
            // shows.
            this.unpaidText.setVisibility(View.GONE);
            this.paidLayout.setVisibility(View.GONE);
            // memberCode 0 hides the left button and divider. Otherwise status 0 or 3 shows the
            // unpaid note, with renew text for 3 and join text for 0, and status 1 or 2 shows the
            // paid block, where 1 also hides the left button. Any other status leaves both blocks
            // hidden but the left button visible with its earlier text.
            if (consultedItem.memberCode != 0) {
                this.leftText.setVisibility(View.VISIBLE);
                this.middleLine.setVisibility(View.VISIBLE);
                int memberStatus = consultedItem.memberStatus;
                if (memberStatus == 0 || memberStatus == 3) {
                    this.unpaidText.setVisibility(View.VISIBLE);
                    this.unpaidText.setText(consultedItem.memberInfo);
                    if (consultedItem.memberStatus == 3) {
                        this.leftText.setText(R.string.home_history_order_renew_plus);
                    } else {
                        this.leftText.setText(R.string.join_pro);
                    }
                } else if (memberStatus == 2 || memberStatus == 1) {
                    this.paidLayout.setVisibility(View.VISIBLE);
                    this.paidText.setText(consultedItem.memberInfo);
                    this.leftText.setText(R.string.home_history_order_renew_plus);
                    if (consultedItem.memberStatus == 1) {
                        this.leftText.setVisibility(View.GONE);
                        this.middleLine.setVisibility(View.GONE);
                    }
                }
                // The exposure event fires on every bind of a card with a membership code, so
                // scrolling back to it logs again.
                Analytics.logBundleEvent(null, "history_mastercard_plus_exp");
            } else {
                this.leftText.setVisibility(View.GONE);
                this.middleLine.setVisibility(View.GONE);
            }
            // Both charge strings are turned into numbers here only to compare the old price with
            // the current one.
            double price = ApkSignatureUtils.parseDoubleOrZero(consultedItem.charge);
            double historyPrice = ApkSignatureUtils.parseDoubleOrZero(consultedItem.chargeHistory);
            // A new-user discount shows the discount label in purple and hides both membership
            // notes, even one shown by the block above.
            if (consultedItem.showNewUserDiscount == 1) {
                this.masterCharge.setTextContext(this.context.getResources().getString(R.string.home_item_user_tag, ApkSignatureUtils.formatPriceString(consultedItem.charge)));
                this.masterCharge.setTextColor(this.context.getResources().getColor(R.color.color_965efb));
                this.unpaidText.setVisibility(View.GONE);
                this.paidLayout.setVisibility(View.GONE);
            } else {
                this.masterCharge.setText(ApkSignatureUtils.stripTrailingZero(consultedItem.charge));
                this.masterCharge.setTextColor(this.context.getResources().getColor(R.color.color_222_f7f3ff));
            }
            // The struck-through old price shows only when it is higher than the current one: 30
            // against 20 shows it, 20 against 20 hides it.
            if (historyPrice <= price) {
                this.masterChargeHistory.setVisibility(View.GONE);
            } else {
                this.masterChargeHistory.setVisibility(View.VISIBLE);
                this.masterChargeHistory.setText(ApkSignatureUtils.formatPriceString(consultedItem.chargeHistory));
            }
            // New listeners are made on each bind so they carry this item and position; kind 0
            // sends both the top area and the right button to the history-card branches.
            this.topLayout.setOnClickListener(new MasterItemClickListener(this, consultedItem, position, 0));
            this.rightText.setOnClickListener(new MasterCardClickListener(this, consultedItem, position, 0));
            this.leftText.setOnClickListener(new SwitchClickListener(this, consultedItem, 1));
        }
    }

    /**
     * Logs the name-card event with id, position, price, type and discount flag, then opens the
     * detail screen with only the consultant id and an empty extras bundle.
     */
    public final void openMasterDetail(ConsultedItem masterInfo, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("master_id", masterInfo.consultantId);
        bundle.putInt("master_pos", pos);
        bundle.putString("master_price", "" + masterInfo.charge);
        bundle.putInt("master_status", masterInfo.type);
        bundle.putInt("first_order_offer", masterInfo.showNewUserDiscount);
        Analytics.logEventWithBundle(bundle, "event_guru_namecard");
        Analytics.trackEvent(null, "event_guru_namecard");
        MasterDetailActivity.start(this.context, masterInfo.consultantId, new Bundle());
    }
}
