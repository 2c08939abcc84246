/*
 * Shows the wallet balance against a minimum amount from the master detail screen and offers
 * recharge, call and close. The constructor compares the parsed balance with minAvailable to set
 * payState. That state picks the title, the explanation text and whether the call button shows,
 * and later decides which analytics tag a recharge tap logs. Recharge opens PaymentActivity
 * through the host screen or the dialog's own context. Call closes the host's chat helper dialog
 * and finishes that screen.
 */
package live.payment;

import analytics.Analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import app.apksig.ApkSignatureUtils;

import app.live.util.LogUtils;

public final class PaymentConfirmDialog extends Dialog implements View.OnClickListener {

    public Context context;
    /**
     * Balance as received, used for display and in analytics bundles.
     */
    public String remain;
    /**
     * Minimum balance for the state check; a balance exactly equal to it counts as enough.
     */
    public double minAvailable;

    public TextView titleText;
    public TextView remainderText;
    public TextView remainderNum;
    public TextView explainText;
    public TextView callButton;
    public View callDivider;

    public boolean free;

    /**
     * 1 when the balance covers minAvailable and 2 otherwise; set once in the constructor.
     */
    public int payState;

    public interface DetailHost {

    }

    /**
     * When set, it must be a MasterDetailActivity, because onClick casts it to one.
     */
    public DetailHost host;

    public String source;

    public PaymentConfirmDialog(MasterDetailActivity context, String remain, double minAvailable, boolean free) {
        super(context, R.style.dim_dialog);
        LogUtils.writeLogLine("payment dialog, remain = " + remain + " minavai = " + minAvailable);
        this.free = free;
        this.remain = remain;
        this.minAvailable = minAvailable;
        this.source = "master_detail";
        // Example: remain "8" with minAvailable 10 gives 8 < 10, so payState is 2, with the
        // not-enough title and a hidden call button and divider. remain "10" gives payState 1.
        double data = ApkSignatureUtils.parseDoubleOrZero(remain);
        // 1: balance is enough, 2: balance is not enough
        if (data >= minAvailable) {
            payState = 1;
        } else {
            payState = 2;
        }
        this.context = context;
        setContentView(R.layout.payemnt_confirm_dialog_layout);
        setCanceledOnTouchOutside(true);
        titleText = (TextView) findViewById(R.id.payment_confirm_title);
        remainderText = (TextView) findViewById(R.id.payment_confirm_remainder_text);
        remainderNum = (TextView) findViewById(R.id.payment_confirm_remainder_num);
        explainText = (TextView) findViewById(R.id.payment_confirm_explain);
        TextView rechargeBtn = (TextView) findViewById(R.id.payment_confirm_recharge_btn);
        callButton = findViewById(R.id.payment_confirm_call_btn);
        callDivider = findViewById(R.id.detail_call_divider);
        findViewById(R.id.payment_confirm_close).setOnClickListener(this);
        if (free) {
            findViewById(R.id.payment_free_img).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.payment_free_img).setVisibility(View.GONE);
        }
        findViewById(R.id.payment_recharge_layout).setOnClickListener(this);
        callButton.setOnClickListener(this);
        // Both null checks guard the low-profile flag, which dims the system bars while the dialog
        // shows.
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
        String remainDetail = "";
        // Only states 1 and 2 exist, so remainDetail is always filled; the divider is hidden only
        // in state 2.
        switch (payState) {
            case 1:
                titleText.setText(R.string.wallet_remain_enough);
                remainDetail = context.getString(R.string.wallet_remian_enough_explain,
                        ApkSignatureUtils.formatPriceDouble(minAvailable));
                callButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleText.setText(R.string.wallet_remain_not_enough);
                remainDetail = context.getString(R.string.wallet_remian_not_enough_explain,
                        ApkSignatureUtils.formatPriceString(ApkSignatureUtils.formatDoubleAsString(minAvailable)));
                callDivider.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                break;
        }
        remainderText.setText(R.string.wallet_remain_text);
        // The balance is shown from the raw remain string, not from the parsed value.
        remainderNum.setText(ApkSignatureUtils.formatPriceString(remain));
        explainText.setText(remainDetail);
        setOnDismissListener(new ConfirmDialogDismissListener(this));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_confirm_close:
                this.dismiss();
                break;
            case R.id.payment_recharge_layout:
                // Enough balance logs the addmoney tag and too little logs the recharge tag; only
                // the recharge tag also goes to the recharge event log.
                String tag = payState == 1 ? "payment_mywallet_addmoney" : "payment_mywallet_recharge";
                Bundle rechargeInfo = new Bundle();
                rechargeInfo.putString("remain_money", remain);
                Analytics.logWalletEvent(rechargeInfo, tag);

                if (tag.equals("payment_mywallet_recharge")) {
                    Analytics.logRechargeEvent(null, tag);
                }

                // host takes precedence. Without it, the dialog's context is used only when it is
                // an Activity; otherwise no payment screen opens, but the dialog still closes.
                if (host != null) {
                    PaymentActivity.startPayment((MasterDetailActivity) host, null, "master_detail", null);
                } else {
                    if (context instanceof Activity) {
                        PaymentActivity.startPayment((Activity) context, null, source, null);
                    }
                }
                this.dismiss();
                break;
            case R.id.payment_confirm_call_btn:
                Bundle callInfo = new Bundle();
                callInfo.putString("remain_money", remain);
                Analytics.logWalletEvent(callInfo, "payment_mywallet_call");
                // Without a host, the call button only logs and closes this dialog.
                if (host != null) {
                    MasterDetailActivity activity = (MasterDetailActivity) host;
                    // The helper dialog is dismissed before the activity finishes, so it is not
                    // left attached to a finishing activity.
                    Dialog dialog = activity.chatHelper;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.finish();
                }
                this.dismiss();
                break;
        }
    }
}
