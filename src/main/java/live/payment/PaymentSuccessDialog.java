/*
 * Shows the remaining balance after a successful payment and records analytics. The constructor
 * fills the remainder text, labels the action button OK, and logs payment_success_popup_exp with
 * the balance, the order id and the current epoch milliseconds as soon as the dialog is built,
 * whether or not it is later shown. The OK button reports payment_succ_ok with the same balance
 * and order id before dismissing. The close icon and an outside tap dismiss without an event.
 */
package live.payment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.apksig.ApkSignatureUtils;

import analytics.Analytics;

import com.ev.live.R;

public final class PaymentSuccessDialog extends Dialog implements View.OnClickListener {

    public TextView remainNumText;
    public TextView actionButton;
    public String remainMoney;
    public String orderId;

    public PaymentSuccessDialog(Activity activity, String remain, String order) {
        super(activity, R.style.dim_dialog);
        this.remainMoney = remain;
        this.orderId = order;

        this.setContentView(R.layout.payemnt_success_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        TextView remainderTextView = findViewById(R.id.payment_confirm_remainder_text);
        TextView explainView = findViewById(R.id.payment_confirm_explain);
        TextView titleView = findViewById(R.id.payment_confirm_title);
        remainNumText = findViewById(R.id.payment_confirm_remainder_num);
        View closeView = findViewById(R.id.payment_confirm_close);
        actionButton = findViewById(R.id.payment_succ_action_btn);
        actionButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        remainNumText.setText(ApkSignatureUtils.formatPriceString(remainMoney));
        actionButton.setText(R.string.ok);

        Bundle args = new Bundle();
        args.putString("remain_money", this.remainMoney);
        args.putString("order_id", this.orderId);
        // The time is epoch milliseconds turned into a string, to match the other string
        // arguments.
        args.putString("time", System.currentTimeMillis() + "");
        Analytics.logEvent(args, "payment_success_popup_exp");
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.payment_confirm_close) {
            dismiss();
        } else if (id == R.id.payment_succ_action_btn) {
            Bundle args = new Bundle();
            args.putString("remain_money", this.remainMoney);
            args.putString("order_id", this.orderId);
            // OK goes through Analytics.reportEvent, while the exposure event in the constructor
            // uses logEvent.
            Analytics.reportEvent(args, "payment_succ_ok");
            dismiss();
        }
    }
}
