package com.ev.live.payment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.live.R;

import app.norveria.callback.PaymentChannelDialog;

/**
 * One pay channel row of the live-room payment dialog. offerAmount is the channel's discount, which
 * the dialog takes as its pay amount when the row is selected.
 */
public class PayLiveItemView extends LinearLayout implements View.OnClickListener {
    public ImageView checkIcon;
    public TextView titleView;
    public TextView offTipView;
    public double offerAmount;
    public int channel;
    public OnPayClickListener listener;

    public PayLiveItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        titleView = new TextView(context);
        offTipView = new TextView(context);
        offTipView.setVisibility(View.GONE);
        textLayout.addView(titleView);
        textLayout.addView(offTipView);
        addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkIcon = new ImageView(context);
        checkIcon.setImageResource(R.drawable.pay_channel_unselect);
        addView(checkIcon);
        setOnClickListener(this);
    }

    public final void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the dialog's channel code (1 Paytm, 2 Razorpay, 5 and 6 UPI, 7 postpaid); a plan state
     * of 0 or less shows the row dimmed and not selectable.
     */
    public final void setPayItem(int state, int channel) {
        this.channel = channel;
        int title;
        if (channel == 1) {
            title = R.string.pay_channel_paytm;
        } else if (channel == 2) {
            title = R.string.pay_channel_razorpay;
        } else if (channel == 7) {
            title = R.string.pay_channel_postpaid;
        } else {
            title = R.string.pay_channel_upi;
        }
        titleView.setText(title);
        setEnabled(state > 0);
        setAlpha(state > 0 ? 1f : 0.5f);
    }

    public final void setPayOffTip(double discount, String rechargeMsg) {
        offerAmount = discount;
        if (discount > 0 && !TextUtils.isEmpty(rechargeMsg)) {
            offTipView.setText(rechargeMsg);
            offTipView.setVisibility(View.VISIBLE);
        } else {
            offTipView.setVisibility(View.GONE);
        }
    }

    public final void setPayItemUnSelect() {
        checkIcon.setImageResource(R.drawable.pay_channel_unselect);
    }

    @Override
    public void onClick(View v) {
        if (isEnabled() && listener instanceof PaymentChannelDialog) {
            PaymentChannelDialog dialog = (PaymentChannelDialog) listener;
            dialog.selectedChannel = channel;
            dialog.updateSelection();
        }
    }

    /**
     * Marker for the dialog that owns the rows; a tap selects the row's channel on it.
     */
    public interface OnPayClickListener {
    }
}
