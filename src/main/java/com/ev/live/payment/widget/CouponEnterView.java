package com.ev.live.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.live.R;

/**
 * The coupon entry row of the wallet page. Its text view (wallet_coupon_code_tv) shows the best
 * offer's title; the row is hidden while the page has no coupon list.
 */
public class CouponEnterView extends LinearLayout {

    public CouponEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDiscountText(String text) {
        ((TextView) findViewById(R.id.wallet_coupon_code_tv)).setText(text);
    }

    public final void setHideView(boolean hide) {
        setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
