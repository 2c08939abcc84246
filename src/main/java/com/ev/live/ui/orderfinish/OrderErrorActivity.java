/*
 * Order error screen showing the OrderInfo passed in the order_info extra: number, date, master
 * name, formatted cost, duration in minutes and an optional discount row. The close icon and
 * return-home button both finish the activity. onResult has no body.
 */
package com.ev.live.ui.orderfinish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import g.app.live.model.OrderInfo;
import g.app.live.ui.order.OrderResult;
import g.app.live.ui.order.OrderView;
import g.app.live.util.chat.ChatUtils;

/**
 * 订单错误页面
 */

public class OrderErrorActivity extends BaseActivity implements OrderView, View.OnClickListener {
    /**
     * Read from the order_info extra in onCreate. It must be present there, because its fields are
     * read without a null check.
     */
    public OrderInfo orderInfo;
    public View closeIcon;
    public TextView orderNumber;
    public TextView orderDate;
    public TextView orderMaster;
    public TextView orderCost;
    public TextView orderTime;
    public View returnHome;
    public View goCustom;
    public View discountLayout;
    public TextView discountTv;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two ids act; clicks on any other registered view do nothing here.
        if (id == R.id.close_icon || id == R.id.return_home) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_error);

        Intent intent = getIntent();
        orderInfo = (OrderInfo) intent.getSerializableExtra("order_info");

        closeIcon = findViewById(R.id.close_icon);
        TextView tipsContent = (TextView) findViewById(R.id.tips_content);
        orderNumber = (TextView) findViewById(R.id.order_number);
        orderDate = (TextView) findViewById(R.id.order_date);
        orderMaster = (TextView) findViewById(R.id.order_master);
        orderCost = (TextView) findViewById(R.id.order_cost);
        orderTime = (TextView) findViewById(R.id.order_time);
        returnHome = findViewById(R.id.return_home);
        goCustom = findViewById(R.id.go_custom);

        discountLayout = findViewById(R.id.discount_layout);
        discountTv = (TextView) findViewById(R.id.discount_tv);

        closeIcon.setOnClickListener(this);
        returnHome.setOnClickListener(this);
        goCustom.setOnClickListener(this);

        orderNumber.setText(orderInfo.orderNo);
        orderDate.setText(orderInfo.date);
        orderMaster.setText(orderInfo.masterName);
        // Cost and discount both go through ChatUtils.formatCost. The duration gets a " Mins"
        // suffix, so 15 shows as "15 Mins".
        orderCost.setText(ChatUtils.formatCost(orderInfo.cost));
        orderTime.setText(orderInfo.duration + " Mins");
        // The discount row is shown only when the order carries a discount. GONE otherwise also
        // removes the row's space from the layout.
        if (orderInfo.discount != null) {
            discountLayout.setVisibility(View.VISIBLE);
            discountTv.setText(ChatUtils.formatCost(orderInfo.discount));
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Required by OrderView; results are ignored on this screen.
     */
    @Override
    public void onResult(OrderResult data) {
    }
}
