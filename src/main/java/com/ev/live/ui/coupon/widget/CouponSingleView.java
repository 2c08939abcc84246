/*
 * Card view for one coupon, inflated in the constructor and filled by setCouponData with the
 * coupon's texts and end date.
 */
package com.ev.live.ui.coupon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;


import rewards.Coupon;

public class CouponSingleView extends FrameLayout {
    public CouponSingleView(Context context) {
        this(context, null);
    }

    public CouponSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.coupon_view_layout, this);
    }

    /**
     * data must be non-null. Its subtitle goes into the title view and its title into the discount
     * view. endTime is formatted with the false flag and prefixed with "Valid to: ".
     */
    public void setCouponData(Coupon data) {
        TextView titleTv = findViewById(R.id.coupon_item_title);
        TextView discountTv = findViewById(R.id.coupon_item_discount);
        TextView envalidateDateTv = findViewById(R.id.coupon_item_date);

        titleTv.setText(data.subtitle);
        discountTv.setText(data.title);
        envalidateDateTv.setText("Valid to: " + SessionHelper.formatDate(data.endTime, false));
    }
}
