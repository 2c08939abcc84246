/*
 * Home-screen card with three order tabs (all, live, plus) that restyles itself on each tab change
 * and opens the matching order screen from its bottom button. The constructor inflates the layout,
 * caches the child views, wires the four click targets and starts on the all-orders tab.
 * setOrderType sets tab styles, section visibility and the button's look, and both onClick and
 * setMissCallList go through it. missCallList is the shared state: setMissCallList fills it, and
 * setOrderType reads its size to choose between the missed-call section and the idle image.
 */
package com.ev.live.master.home.widget;

import app.live.util.LogUtils;

import app.util.CommonUtils;

import app.util2.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import notice.TagInfo;

import api.model.OrderUser;

import com.ev.live.R;
import com.ev.live.ui.order.MasterPlusOrderListActivity;
import com.ev.live.ui.order.OrderListActivity;
import com.ev.live.ui.order.OrderLiveGiftActivity;

import java.util.ArrayList;
import java.util.List;

public class MasterOrderView extends FrameLayout implements View.OnClickListener {

    public Context context;
    /**
     * Current tab. onClick reads it to choose which activity the bottom button opens, so it must
     * stay in step with the styling applied by setOrderType.
     */
    public int orderType = ALL_ORDER;
    /**
     * TagInfo entries for missed callers, rebuilt by setMissCallList and capped at six.
     * setOrderType checks its size on the all-orders tab.
     */
    public ArrayList missCallList = new ArrayList();
    public TextView orderTabTv;
    public TextView liveOrderTv;
    public TextView plusOrderTv;
    public TextView otherOrderTv;
    public View otherOrderIv;
    public TextView serverOrderTitleTv;
    public ImageView serverOrderIv;
    public TextView serviceOrderTipsTv;
    public TextView serviceOrderNoTipsTv;
    public MasterMissView missView;
    public TextView orderGotoTv;

    private static final int ALL_ORDER = 0;
    private static final int LIVE_ORDER = 1;
    private static final int PLUS_ORDER = 2;


    public MasterOrderView(Context context) {
        this(context,null);
    }

    public MasterOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The child lookups must follow the inflate call, and
     * setOrderType(ALL_ORDER) must come last because it touches every cached view.
     */
    public MasterOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.master_home_order_layout,this);

        orderTabTv = findViewById(R.id.order_tab_tv);
        liveOrderTv = findViewById(R.id.live_order_tv);
        plusOrderTv = findViewById(R.id.plus_order_tv);
        otherOrderTv = findViewById(R.id.other_order_tv);

        otherOrderIv = findViewById(R.id.other_order_iv);
        serverOrderTitleTv = findViewById(R.id.server_order_title_tv);
        serviceOrderTipsTv = findViewById(R.id.service_order_tips_tv);
        serviceOrderNoTipsTv = findViewById(R.id.service_order_no_tips_tv);
        serverOrderIv = findViewById(R.id.server_order_iv);

        missView = findViewById(R.id.service_miss_view);
        orderGotoTv = findViewById(R.id.order_goto);

        orderTabTv.setOnClickListener(this);
        liveOrderTv.setOnClickListener(this);
        plusOrderTv.setOnClickListener(this);
        orderGotoTv.setOnClickListener(this);

        if (CommonUtils.isLargeResEnabled()) {
            CommonUtils.loadLargeResImage(this.context, "large_state_relax_master", serverOrderIv, false);
        }
        setOrderType(ALL_ORDER);
    }

    /**
     * Stores the type first, then sets the tab styles, the section visibility and the button's
     * text, color and background. The live and plus tabs hide the whole service section and show
     * the other-order row; the last branch hides that row.
     */
    private void setOrderType(int orderType) {
        this.orderType = orderType;
        if (orderType == LIVE_ORDER) {
            styleTab(orderTabTv,false);
            styleTab(liveOrderTv,true);
            styleTab(plusOrderTv,false);

            otherOrderTv.setVisibility(VISIBLE);
            otherOrderIv.setVisibility(VISIBLE);

            serviceOrderTipsTv.setVisibility(GONE);
            serviceOrderNoTipsTv.setVisibility(GONE);
            serverOrderTitleTv.setVisibility(GONE);
            serverOrderIv.setVisibility(GONE);
            missView.setVisibility(GONE);

            orderGotoTv.setText(R.string.live_order_button);
            orderGotoTv.setTextColor(Color.BLACK);
            orderGotoTv.setBackgroundResource(R.drawable.select_dialog_call_bg);
        }else if(orderType == PLUS_ORDER){
            styleTab(orderTabTv,false);
            styleTab(liveOrderTv,false);
            styleTab(plusOrderTv,true);
            otherOrderTv.setVisibility(VISIBLE);
            otherOrderIv.setVisibility(VISIBLE);

            serviceOrderTipsTv.setVisibility(GONE);
            serviceOrderNoTipsTv.setVisibility(GONE);
            serverOrderTitleTv.setVisibility(GONE);
            serverOrderIv.setVisibility(GONE);
            missView.setVisibility(GONE);

            orderGotoTv.setText(R.string.master_plus_order);
            orderGotoTv.setTextColor(Color.BLACK);
            orderGotoTv.setBackgroundResource(R.drawable.select_dialog_call_bg);
        }else{
            styleTab(orderTabTv,true);
            styleTab(liveOrderTv,false);
            styleTab(plusOrderTv,false);
            otherOrderTv.setVisibility(GONE);
            otherOrderIv.setVisibility(GONE);
            // This is true whenever the branch is reached through the shown calls, since only the
            // three constants are passed. For example, an empty missCallList on this tab shows the
            // no-tips text and the idle image, with a black-text button.
            if (this.orderType == ALL_ORDER) {
                // With at least one missed caller, the tips, the title and the miss list are
                // shown, and the button switches to white text on the info background.
                if (missCallList != null && missCallList.size() > 0) {
                    serviceOrderTipsTv.setVisibility(VISIBLE);
                    serverOrderTitleTv.setVisibility(VISIBLE);
                    missView.setVisibility(VISIBLE);
                    serverOrderIv.setVisibility(GONE);
                    serviceOrderNoTipsTv.setVisibility(GONE);

                    orderGotoTv.setText(R.string.master_all_order_check_it);
                    orderGotoTv.setTextColor(Color.WHITE);
                    orderGotoTv.setBackgroundResource(R.drawable.master_info_bg);
                }else{
                    serviceOrderTipsTv.setVisibility(GONE);
                    serverOrderTitleTv.setVisibility(GONE);
                    serviceOrderNoTipsTv.setVisibility(VISIBLE);
                    serverOrderIv.setVisibility(VISIBLE);
                    missView.setVisibility(GONE);

                    orderGotoTv.setText(R.string.master_all_order);
                    orderGotoTv.setTextColor(Color.BLACK);
                    orderGotoTv.setBackgroundResource(R.drawable.select_dialog_call_bg);
                }
            }
        }
    }

    /**
     * Rebuilds missCallList from the first six users and refreshes the miss view. A null or empty
     * list returns at once and leaves the earlier entries, the tips text and the shown section
     * unchanged.
     */
    public void setMissCallList(List<OrderUser> orderUserList){
        if(orderUserList != null && orderUserList.size() > 0) {
            if (missCallList == null){
                missCallList = new ArrayList();
            }
            missCallList.clear();
            // The tips text counts every user, not only the ones added below. Nine users give a
            // count of 9, while only six heads are shown.
            serviceOrderTipsTv.setText(context.getResources().getString(R.string.tips_missed_call, "" + orderUserList.size()));
            String url;
            TagInfo tagInfo;
            int length = orderUserList.size();
            // Caps the loop at six: 3 users keep length 3, 6 users stay at 6, and 9 users become
            // 6.
            if (length > 5){
                length = 6;
            }
            for(int i = 0; i < length; i++){
                // userId serves both as the tag and as the input to LogUtils.buildUserHeadUrl for
                // the extra field.
                url = orderUserList.get(i).userId;
                tagInfo = new TagInfo();
                tagInfo.type = 2;
                tagInfo.tag = url;
                tagInfo.extra = LogUtils.buildUserHeadUrl(url);
                missCallList.add(tagInfo);
            }
            missView.setMissList(missCallList);
            // Only the all-orders tab shows the miss list, so other tabs are left alone. Switching
            // back later reruns setOrderType, which picks up the new list.
            if (orderType == ALL_ORDER) {
                setOrderType(ALL_ORDER);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Tab clicks only restyle the card. The order_goto button is the only target that starts
        // an activity, and it picks that activity from orderType.
        int id = v.getId();
        if (id == R.id.order_tab_tv) {
            setOrderType(ALL_ORDER);
        } else if (id == R.id.live_order_tv) {
            setOrderType(LIVE_ORDER);
        } else if (id == R.id.plus_order_tv) {
            setOrderType(PLUS_ORDER);
        } else if (id == R.id.order_goto) {
            Intent intent = new Intent();
            if(orderType == LIVE_ORDER){
                intent.setClass(context, OrderLiveGiftActivity.class);
            }else if(orderType == PLUS_ORDER){
                intent.setClass(context, MasterPlusOrderListActivity.class);
            }else{
                intent.setClass(context, OrderListActivity.class);
                // Opening the full order list first stores the current time in whole seconds
                // (milliseconds divided by 1000) under the miss-call check key.
                PrefsHelper.putLong("sp_check_miss_call_time_key", System.currentTimeMillis()/1000L);
            }
            context.startActivity(intent);
        }
    }

    /**
     * A selected tab gets white text and the selection background. An unselected tab gets a fixed
     * ARGB text color and no background.
     */
    public static void styleTab(TextView tv,boolean checked) {
        if(checked){
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.master_order_switch_select_bg);
        }else{
            tv.setTextColor(0xFF8A79AE);
            tv.setBackground(null);
        }
    }
}
