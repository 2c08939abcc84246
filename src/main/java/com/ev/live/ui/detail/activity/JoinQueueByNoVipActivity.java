/*
 * Shown to users who queue without a membership; it steers them toward buying a plus plan.
 * onCreate sends a pre-order request for the "detail_id_key" master id, and SubscribeInfoCallback
 * posts the reply into orderPreLiveData, which an ObserverDispatch created with code 14 observes.
 * The continue button needs masterInfo to be set; while it is null the button only shows a
 * network-error toast. While the plus introduction panel is expanded, the name-back control
 * collapses it instead of closing the screen.
 */
package com.ev.live.ui.detail.activity;

import app.util.MapUtil;

import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import api.model.BaseDto;

import app.live.subscribe.MasterInfo;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.vip.PlusBuyActivity;

import app.live2.SubscribeInfoCallback;

import app.observer.ObserverDispatch;

import app.util5.ApiClient;

public class JoinQueueByNoVipActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public View continueLayout;
    public View rechargeLayout;
    public View nameBack;
    public TextView continueText;
    public String detailId;
    public View moreLayout;
    public TextView masterPlusPriceText;
    public TextView masterDiscountIntroText;
    public View joinPlusLayout;
    public View plusIntroLayout;
    /**
     * Tracks which of the two panels is showing. True means the intro panel is visible and the
     * join panel is gone.
     */
    public boolean plusIntroExpanded;
    public TextView masterDiscountText;
    public MasterInfo masterInfo;
    public TextView masterNameText;
    public TextView queueNoPlusDescText;
    public View rechargeText;

    public final MutableLiveData<BaseDto> orderPreLiveData = new MutableLiveData<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this,true);
        setContentView(R.layout.activity_join_queue_by_novip);

        masterDiscountText = findViewById(R.id.master_discount);
        continueText = findViewById(R.id.continue_tv);
        masterDiscountIntroText = findViewById(R.id.master_discount_intro);
        masterPlusPriceText = findViewById(R.id.master_plus_price);

        moreLayout = findViewById(R.id.more_layout);

        nameBack = findViewById(R.id.name_back);
        plusIntroLayout = findViewById(R.id.plus_intro_layout);
        joinPlusLayout = findViewById(R.id.join_plus_layout);
        continueLayout = findViewById(R.id.continue_layout);
        rechargeLayout = findViewById(R.id.recharge_layout);
        masterNameText = findViewById(R.id.master_name);
        queueNoPlusDescText = findViewById(R.id.queue_no_plus_discount_desc_tv);
        rechargeText = findViewById(R.id.recharge_tv);

        nameBack.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);

        detailId = getIntent().getStringExtra("detail_id_key");
        showTipDialog();

        // The request goes out before the observer is attached. LiveData hands its latest value to
        // a newly active observer, so a reply that arrives first is still delivered.
        ApiClient.getWithSimpleCallback(MapUtil.singleParam("master_id", detailId, "/Membership/create_subcribe_order_pre"), new SubscribeInfoCallback(orderPreLiveData));
        orderPreLiveData.observe(this, new ObserverDispatch(this, 14));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_back:
                // The first back press collapses the intro panel, and a second one finishes the
                // activity.
                if (plusIntroExpanded) {
                    plusIntroLayout.setVisibility(View.GONE);
                    joinPlusLayout.setVisibility(View.VISIBLE);
                    plusIntroExpanded = false;
                } else
                    finish();
                break;
            case R.id.more_layout:

                plusIntroExpanded = true;
                plusIntroLayout.setVisibility(View.VISIBLE);
                joinPlusLayout.setVisibility(View.GONE);

                // This event is logged with a null bundle.
                Analytics.logEvent(null, "plus_prvilege_more_click");

                break;

            case R.id.recharge_layout:
                PaymentActivity.startPayment(this, null, "join_queue", null);

                break;
            case R.id.continue_layout:
                // A null masterInfo means the pre-order data has not been delivered yet. The user
                // sees a toast and stays on the page.
                if (masterInfo == null) {
                    ToastUtil.showTextRes(R.string.live_net_work_error);
                    break;
                }
                // The plus purchase screen opens with 6 and the master's id. This screen then
                // finishes, so going back from the purchase screen does not return here.
                PlusBuyActivity.launch(6, this, masterInfo.masterId);
                finish();
                break;
        }
    }


}
