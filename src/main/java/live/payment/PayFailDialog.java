/*
 * Dialog shown after a failed payment. It picks its hint text from the error code, logs an
 * exposure event when built, and offers two buttons. The acknowledge button only closes it. The
 * service button opens a customer-service chooser whose report option sends the order id, error
 * message, time, amount and user id; it then logs a click event and closes the dialog.
 */
package live.payment;

import analytics.Analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import app.live.util.LogUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.ui.BottomActionDialog;

import java.util.Date;

import support.DialogHelper;

public final class PayFailDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for DialogHelper.showServiceDialog, which is started from onClick.
     */
    public Context context;

    /**
     * errorMsg, amount and orderId are used only in the service report and the analytics bundles.
     */
    public String errorMsg;
    public String amount;
    public String orderId;

    public PayFailDialog(Activity context, String orderId, String amount, int errCode, String errMsg) {
        super(context, R.style.dim_dialog);
        this.orderId = orderId;
        this.amount = amount;
        this.errorMsg = errMsg;
        this.context = context;
        setContentView(R.layout.pay_fail_dialog_layout);
        // Touching outside closes the dialog without logging anything.
        setCanceledOnTouchOutside(true);

        View gotBtn = findViewById(R.id.pay_fail_got_btn);
        TextView serviceBtn = (TextView) findViewById(R.id.pay_fail_service_btn);
        TextPaint paint = serviceBtn.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gotBtn.setOnClickListener(this);
        serviceBtn.setOnClickListener(this);
        TextView hintTv = (TextView) findViewById(R.id.pay_fail_hint_tv);
        // Error code 10 gets its own hint text; any other code, including 0 or negatives, shows
        // the generic one.
        switch (errCode) {
            case 10:
                hintTv.setText(R.string.wallet_pay_fail_dialog_text_10);
                break;
            default:
                hintTv.setText(R.string.wallet_pay_fail_dialog_text);
        }
        Bundle info = new Bundle();
        // time is the current epoch in milliseconds, stored as a string.
        info.putString("time", "" + System.currentTimeMillis());
        info.putString("order_id", orderId);
        Analytics.logPaymentEvent(info, "payment_fail_popup_exp");
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_fail_got_btn:
                dismiss();
                break;
            case R.id.pay_fail_service_btn:
                DialogHelper.showServiceDialog(context, 2, "payment",
                        new BottomActionDialog.ActionListener() {
                            @Override
                            public final void onItemSelected(int flag) {
                                int type = BottomActionDialog.DEFAULT_VALUE;
                                // Only chooser item 1001 sends a report; any other selection does
                                // nothing.
                                if (flag == 1001) {
                                    try {
                                        // The listener holds a reference to this dialog, so it can
                                        // still read orderId, errorMsg and amount after dismiss
                                        // has run.
                                        DialogHelper.sendReport("recharge",
                                                "[Alert] Doubt about an order." +
                                                        "ID :  " + orderId + "\n" +
                                                        "error msg : " + errorMsg + "\n" +
                                                        "Time: " + new Date() + "\n" +
                                                        "Total payment : " + amount + "\n" +
                                                        "User ID : " + SessionHelper.getUserId()
                                        );
                                    } catch (Exception e) {
                                        // A failing report is only logged, so no exception leaves
                                        // the chooser callback.
                                        LogUtils.writeLogLine("live pay fail, report error = " + e);
                                    }
                                }
                            }
                        });
                Bundle info = new Bundle();
                info.putString("time", "" + System.currentTimeMillis());
                info.putString("order_id", orderId);
                Analytics.logPaymentEvent(info, "payment_fail_popup_click_cs");
                // This dialog closes as soon as the chooser has been requested.
                dismiss();
                break;
        }
    }

}
