package com.ev.live.payment.widget;

import android.content.Context;
import android.view.View;

import com.ev.live.R;

import app.norveria.callback.PaymentChannelDialog;

/**
 * One pay channel row of the live-room payment dialog. offerAmount is the channel's discount, which
 * the dialog takes as its pay amount when the row is selected.
 */
public class PayLiveItemView extends PayChannelItemView {
    public double offerAmount;
    public OnPayClickListener listener;

    public PayLiveItemView(Context context) {
        super(context);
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

    @Override
    public final void setPayOffTip(double discount, String rechargeMsg) {
        offerAmount = discount;
        super.setPayOffTip(discount, rechargeMsg);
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
