/*
 * Shows a user's plus-benefit and order status as one card. setState reads a PlusStatus and turns
 * the expiry time into a day count. From the state code and order count it picks one of four card
 * styles and sets the title, subtitle and order line to match. The three text views and the
 * background layout are looked up once in the constructor and reused on every update.
 */
package com.ev.live.widget;

import app.util.CommonUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.PlusStatus;

import com.ev.live.R;

public class UserOrderStateView extends FrameLayout {

    public TextView titleView, subtitleView, orderNumView;
    public Context context;
    public RelativeLayout stateLayout;
    public UserOrderStateView(Context context) {
        this(context, null);
    }
    public UserOrderStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public UserOrderStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.user_order_state_view, this);
        titleView = (TextView) findViewById(R.id.user_state_title);
        subtitleView = (TextView) findViewById(R.id.user_state_subtitle);
        orderNumView = (TextView) findViewById(R.id.user_state_order_num);
        stateLayout = (RelativeLayout) findViewById(R.id.user_state_layout);
    }

    /**
     * A null status returns at once and leaves the card showing whatever it showed before.
     */
    public void setState(PlusStatus status) {
        if (status == null) {
            return;
        }
        int state = status.state;
        long expire_time = status.expireTime;
        int orderCount = status.orderCount;
        int isNeiFuEmp = status.newUser;
        int maxWaitTime = status.maxTime;
        int searchTime = -1;
        int dayCount = 0, orderNum = 0, upperWaitTime = -1;
        // a value in seconds is converted to milliseconds
        if (expire_time < 10000000000L && expire_time > 1000000000L) {
            // For example, 2000000000 seconds becomes 2000000000000 ms, while values already in
            // milliseconds pass through unchanged.
            expire_time *= 1000L;
        }
        // A negative expiry skips the day count, so searchTime stays -1 and is clamped to 0 below.
        if (expire_time >= 0L) {
            if (state == 1 || state == 2) {// 权益有效
                // Integer division truncates, so 2.5 days left shows as 2.
                searchTime = (int)((expire_time - System.currentTimeMillis()) / (1000L * 60L * 60L * 24L));// 距离过期天数
            } else if (state == 3) {// 权益过期
                // An expiry still in the future gives a negative count here, which the clamp below
                // turns into 0.
                searchTime = (int)((System.currentTimeMillis() - expire_time) / (1000L * 60L * 60L * 24L));// 过期了几天
            }
        }

        boolean isNewUser = isNeiFuEmp == 1;
        // Clamping keeps negative day and order counts out of the formatted strings.
        dayCount = Math.max(searchTime, 0);
        orderNum = Math.max(orderCount, 0);
        upperWaitTime = maxWaitTime;

        if (state == 1 || state == 2) {
            stateLayout.setBackgroundResource(R.drawable.user_order_plus_avail);
            titleView.setText(R.string.user_order_plus_avail_title);
            subtitleView.setText(CommonUtils.formatString(R.string.plus_days_remain, dayCount));
            orderNumView.setText(CommonUtils.formatString(R.string.user_order_state_order_num, orderNum));

        } else if (state == 3) {
            stateLayout.setBackgroundResource(R.drawable.user_order_plus_expired);
            titleView.setText(R.string.user_order_plus_expired_title);
            subtitleView.setText(CommonUtils.formatString(R.string.user_order_plus_expired_subtitle, dayCount));
            orderNumView.setText(CommonUtils.formatString(R.string.user_order_state_order_num, orderNum));
        } else if (orderNum == 0 || isNewUser) {
            stateLayout.setBackgroundResource(R.drawable.user_order_plus_first);
            titleView.setText(R.string.user_order_state_first);
            subtitleView.setText(R.string.answer_new_user_try);

            // Division truncates toward zero, so maxTime from -59 to 59 gives 0 and still uses the
            // wait-time text; only -60 or lower falls back to the order count.
            int minute = upperWaitTime / 60;
            if (minute >= 0) {
                orderNumView.setText(context.getString(R.string.master_wait_max_time, minute + ""));
            } else {
                orderNumView.setText(CommonUtils.formatString(R.string.user_order_state_order_num, orderNum));
            }
        } else {
            stateLayout.setBackgroundResource(R.drawable.user_order_plus_more);
            titleView.setText(R.string.user_order_state_more);
            subtitleView.setText("");
            orderNumView.setText(CommonUtils.formatString(R.string.user_order_state_order_num, orderNum));
        }
    }
}
