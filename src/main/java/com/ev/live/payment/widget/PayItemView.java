package com.ev.live.payment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.payment.phonepe.view.UPIListItemView;
import com.ev.live.payment.phonepe.view.UPIListView;

import java.util.List;

import live.recharge.RechargePlan;

import upi.UpiAppInfo;

/**
 * One pay channel row of the wallet page: the plan's title, its offer tip and a check mark. A tap
 * on an active row makes its channel the activity's pay channel.
 */
public class PayItemView extends PayChannelItemView {
    public ImageView styleView;
    public RechargePlan payItem;
    public OnPayClickListener listener;

    public PayItemView(Context context) {
        super(context);
        styleView = new ImageView(context);
        styleView.setImageResource(R.drawable.razor_show_logo);
        styleView.setVisibility(View.GONE);
        // Between the text and the check mark.
        addView(styleView, indexOfChild(checkIcon));
    }

    public final void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the plan under the activity's channel code. An inactive plan (state 0) is shown dimmed
     * and cannot be chosen.
     */
    public final void setPayItem(RechargePlan plan, int channel) {
        this.payItem = plan;
        this.channel = channel;
        titleView.setText(TextUtils.isEmpty(plan.title) ? plan.name : plan.title);
        setEnabled(plan.isActive());
        setAlpha(plan.isActive() ? 1f : 0.5f);
    }

    public final void setStyleVisibility(boolean visible) {
        styleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the installed UPI apps (package names) under the title.
     */
    public final void setPhonePeUI(List<String> apps) {
        UPIListView listView = new UPIListView(getContext());
        for (String pkg : apps) {
            UPIListItemView itemView = new UPIListItemView(getContext());
            itemView.titleView.setText(UpiAppInfo.getAppName(pkg));
            itemView.iconView.setImageResource(UpiAppInfo.getAppIcon(pkg));
            listView.listLayout.addView(itemView);
        }
        contentLayout.addView(listView);
    }

    /**
     * Checks this row and answers the discount of its plan, which the activity shows as the
     * selected offer.
     */
    public final double markSelected() {
        checkIcon.setImageResource(R.drawable.pay_channel_select);
        return payItem != null ? payItem.discount : 0;
    }

    @Override
    public void onClick(View v) {
        if (isEnabled() && listener instanceof PaymentActivity) {
            PaymentActivity activity = (PaymentActivity) listener;
            activity.payChannel = channel;
            activity.payChannelKey = payItem.name;
            activity.updatePayItemSelection();
        }
    }

    /**
     * Marker for the page that owns the rows; a tap selects the row's channel on it.
     */
    public interface OnPayClickListener {
    }
}
