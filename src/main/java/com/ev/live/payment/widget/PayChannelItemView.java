package com.ev.live.payment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.live.R;

/**
 * A pay channel row: the title with an offer tip under it and a check mark at the end. A tap is
 * handled by the row's own onClick.
 */
public abstract class PayChannelItemView extends LinearLayout implements View.OnClickListener {
    public ImageView checkIcon;
    public TextView titleView;
    public TextView offTipView;
    public LinearLayout contentLayout;
    public int channel;

    public PayChannelItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        titleView = new TextView(context);
        offTipView = new TextView(context);
        offTipView.setVisibility(View.GONE);
        contentLayout.addView(titleView);
        contentLayout.addView(offTipView);
        addView(contentLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkIcon = new ImageView(context);
        checkIcon.setImageResource(R.drawable.pay_channel_unselect);
        addView(checkIcon);
        setOnClickListener(this);
    }

    /**
     * Shows rechargeMsg under the title when the channel has a discount; hides the tip otherwise.
     */
    public void setPayOffTip(double discount, String rechargeMsg) {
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
}
