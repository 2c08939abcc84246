/*
 * Confirms a user's place in a master's call queue. start launches the screen with request code
 * 2001 and passes the detail id, order type and member status as extras. onCreate reads those
 * extras, shows a tip dialog and asks MasterDetailPresenter for the queue status. The presenter
 * answers through the MasterDetailView callbacks: showMasterDetail fills the page and stores
 * queueDetail, showError turns error codes into toasts, and showQueueOrder logs success and
 * finishes with result 2003. The continue button creates an order only when queueDetail is loaded,
 * the balance covers the minimum time, promptCode is outside 4 to 7, and the phone number is
 * valid.
 */
package com.ev.live.ui.detail.activity;

import app.util.CommonUtils;

import app.util2.ImageLoader;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import api.model.CallOrderStatus;
import api.model.QueueStatus;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.phonenum.PhoneNumInputView;

import app.apksig.ApkSignatureUtils;

import app.master.detail.MasterDetailPresenter;
import app.master.detail.MasterDetailView;

import app.live.util.LogUtils;

import app.util5.ScalePulseAnimator;

public class JoinQueueActivity extends BaseActivity implements View.OnClickListener, MasterDetailView {
    /**
     * The caller must be a MasterDetailActivity. It receives result code 2003 for request 2001
     * when the order is created.
     */
    public static void start(MasterDetailActivity masterDetailActivity, int type, int memberStatus, String detailId) {
        Intent intent = new Intent(masterDetailActivity, JoinQueueActivity.class);
        intent.putExtra("detail_id_key", detailId);
        intent.putExtra("type_key", type);

        intent.putExtra("member_status", memberStatus);
        masterDetailActivity.startActivityForResult(intent, 2001);
    }

    public View rootView;
    public View nextLayout;
    public ImageView masterHead;
    public TextView masterIntroText;
    public TextView balanceText;
    public TextView maxTimeText;
    public TextView minTimeText;
    public TextView waitQueueText;
    public View continueLayout;
    public TextView continueText;
    public View nameBack;
    public TextView waitMaxTimeText;
    public View rechargeLayout;
    public View rechargeButton;
    public PhoneNumInputView phoneInputView;
    public String detailId;
    public QueueStatus queueDetail;
    public MasterDetailPresenter presenter;
    /**
     * Holds this instance; showMasterDetail uses it as the context for loading the master's image.
     */
    public JoinQueueActivity activity;
    public int orderType;
    public int memberStatus;
    public TextView rechargeMinText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this,true);
        setContentView(R.layout.activity_join_queue);
        activity = this;

        rootView = findViewById(R.id.join_queue_root);
        nextLayout = findViewById(R.id.next_layout);
        masterHead = findViewById(R.id.master_head);
        masterIntroText = findViewById(R.id.master_intro);
        balanceText = findViewById(R.id.detail_balance);
        maxTimeText = findViewById(R.id.detail_maxtime);
        minTimeText = findViewById(R.id.detail_mintime);
        waitQueueText = findViewById(R.id.wait_queue);
        waitMaxTimeText = findViewById(R.id.wait_maxtime);
        continueLayout = findViewById(R.id.continue_layout);
        continueText = findViewById(R.id.continue_tv);
        rechargeMinText = findViewById(R.id.recharge_min);
        nameBack = findViewById(R.id.name_back);
        rechargeLayout = findViewById(R.id.recharge_layout);
        rechargeButton = findViewById(R.id.recharge_tv);
        phoneInputView = findViewById(R.id.queue_phone_num_input_view);

        continueLayout.setOnClickListener(this);
        nameBack.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);

        detailId = getIntent().getStringExtra("detail_id_key");
        // The order type defaults to 2 when the extra is missing. It is sent to the presenter as a
        // string and logged as "order_type" in each analytics event.
        orderType = getIntent().getIntExtra("type_key", 2);
        memberStatus = getIntent().getIntExtra("member_status", 0);

        presenter = new MasterDetailPresenter(this);

        showTipDialog();
        presenter.getMasterDetail(detailId, orderType + "");
    }

    @Override
    public final void showMasterDetail(QueueStatus queueStatus) {
        dismissTipDialog();
        queueDetail = queueStatus;
        ImageLoader.loadImage(activity, LogUtils.buildMasterImageUrl(detailId), masterHead);
        masterIntroText.setText(getString(R.string.join_queue_master_intro, queueDetail.masterName));
        balanceText.setText(getString(R.string.join_queue_balance,
                ApkSignatureUtils.formatPriceString(queueDetail.userAccountBalance)));
        maxTimeText.setText(getString(R.string.join_queue_maxtiime, Integer.parseInt(queueDetail.maxTimeLimit) / 60 + ""));
        minTimeText.setText(getString(R.string.join_queue_mintime, queueDetail.limitMoneyTime + ""));
        waitQueueText.setText(CommonUtils.formatString(R.string.live_mic_wait_queue, queueDetail.waitPersons));
        waitMaxTimeText.setText(getString(R.string.join_queue_waittiime, queueDetail.waitTime));
        // This is the balance rule. If maxTimeLimit is "240" and limitMoneyTime is 5, then 240 <
        // 300 and the balance is short. The button then gets the not-allowed background and the
        // no-balance text, and the recharge tip shows the minimum minutes and their cost of
        // limitMoneyTime × charge.
        if (Integer.parseInt(queueDetail.maxTimeLimit) < queueDetail.limitMoneyTime * 60) {
            continueLayout.setBackgroundResource(R.drawable.join_queue_not_bg);
            continueText.setText(getString(R.string.join_queue_no_balance));
            rechargeMinText.setText(getString(R.string.join_queue_recharge_tips, queueDetail.limitMoneyTime + "",
                    ApkSignatureUtils.formatPriceDouble(queueDetail.limitMoneyTime * queueDetail.charge)));
        } else {
            continueLayout.setBackgroundResource(R.drawable.queue_detail_btn_bg);
            continueText.setTextColor(0xFF0F0F0F);
            rechargeMinText.setVisibility(View.GONE);
        }

        // Prompt codes 4 to 7 override the button style even when the balance is enough, and they
        // toast the server's message. onClick repeats the same check before ordering.
        if (queueDetail.promptCode == 4 || queueDetail.promptCode == 5
                || queueDetail.promptCode == 6 || queueDetail.promptCode == 7) {
            continueLayout.setBackgroundResource(R.drawable.join_queue_not_bg);
            continueText.setTextColor(Color.WHITE);

            ToastUtil.showText(queueDetail.promptMessage);
        }
    }

    @Override
    public final void showError(int errorCode) {
        dismissTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("order_type", orderType + "");
        Analytics.logEvent(bundle, "queue_call_fail");
        if (errorCode == 8) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code8));
            finish();
        } else if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 4 || errorCode == 16
                || errorCode == 13) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code1));
        } else if (errorCode == 5) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code5));
        } else if (errorCode == 7) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code7));
        } else if (errorCode == 10) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code10));
        } else if (errorCode == 11 || errorCode == 12 || errorCode == 15) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code11));
        } else if (errorCode == 14) {
            ToastUtil.showText(getString(R.string.join_queue_fail_code14));
        } else if (errorCode == -1) {
            ToastUtil.showText(getString(R.string.network_error_txt));
        }
    }

    @Override
    public final void showLoadFailed() {

    }

    @Override
    public final void showQueueOrder(CallOrderStatus callOrderStatus) {
        dismissTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("queue_place", callOrderStatus.waitPersons + "");
        bundle.putString("Est_wait_duration", callOrderStatus.waitTime + "");
        bundle.putString("order_type", orderType + "");
        bundle.putString("status", memberStatus + "");
        Analytics.logEvent(bundle, "queue_call_success");
        setResult(2003, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        // A bundle is built on every click, but only the continue and recharge branches log it.
        Bundle bundle = new Bundle();
        bundle.putString("order_type", orderType + "");
        switch (view.getId()) {
            case R.id.name_back:
                finish();
                break;
            case R.id.continue_layout:
                // isError starts as true. While queueDetail is still null, or after any exception,
                // the order request is skipped.
                boolean isError = true;
                if (queueDetail != null) {
                    try {
                        // This repeats the balance check from showMasterDetail. On a shortfall the
                        // user gets a recharge toast and the recharge button pulses, with 1500
                        // passed as the animator argument.
                        if (Integer.parseInt(queueDetail.maxTimeLimit) < queueDetail.limitMoneyTime * 60) {
                            ToastUtil.showTextRes(R.string.pro_recharge);
                            ScalePulseAnimator.startPulse(1500, rechargeButton);
                        } else {
                            if (queueDetail.promptCode == 4 || queueDetail.promptCode == 5
                                    || queueDetail.promptCode == 6 || queueDetail.promptCode == 7) {
                                ToastUtil.showText(queueDetail.promptMessage);
                                return;
                            }
                            if (!phoneInputView.isValidNumber()) {
                                ToastUtil.showTextRes(R.string.tips_valid_phone);
                                return;
                            }
                            isError = false;
                        }
                    } catch (Exception e) {
                        ToastUtil.showTextRes(R.string.network_error);
                    }

                }
                if (isError) return;
                // The dialog goes up before the request. showQueueOrder and showError both dismiss
                // it.
                showTipDialog();
                Analytics.logEvent(bundle, "queue_call_confirm");
                presenter.createQueueOrder(detailId, phoneInputView.getCountryCode(),
                        phoneInputView.getNumInputted(), phoneInputView.getFullNumInputted(), orderType + "");
                // The entered number is cached after the request is sent, whatever the outcome.
                phoneInputView.cacheNumberIfChanged();
                break;
            case R.id.recharge_layout:
                Analytics.logEvent(bundle, "queue_call_recharge");
                // Opens payment with the source tag "join_queue"; the second and fourth arguments
                // are passed as null.
                PaymentActivity.startPayment(this, null, "join_queue", null);
                break;
        }
    }
}
