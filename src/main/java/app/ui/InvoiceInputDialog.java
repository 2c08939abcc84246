/*
 * Collects an email address and an optional PAN value and requests a recharge invoice PDF for
 * them. Confirm validates the email and, if a listener is set, logs a PAN flag event and marks the
 * host activity's invoiceData LiveData. It then enqueues the request with a PayResultCallback
 * bound to that same LiveData; cancel only dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;
import com.ev.live.payment.OrderPaymentActivity;

import java.util.HashMap;

import api.model.BaseDto;
import analytics.Analytics;
import app.live.util.LogUtils;
import app.order.PayResultCallback;
import app.util2.ToastUtil;
import app.util5.ApiClient;

public final class InvoiceInputDialog extends Dialog implements View.OnClickListener {

  public EditText emailEdit;
  public EditText panEdit;
  public InvoiceListener listener;

  public InvoiceInputDialog(Context context) {
    super(context, R.style.dim_dialog);
    setContentView(R.layout.order_invoice_input_dialog);
    setCanceledOnTouchOutside(true);

    emailEdit = (EditText) findViewById(R.id.invoice_email_et);
    panEdit = (EditText) findViewById(R.id.invoice_pan_et);

    View cancelBtn = findViewById(R.id.cancel_btn);
    View confirmBtn = findViewById(R.id.confirm_btn);

    cancelBtn.setOnClickListener(this);
    confirmBtn.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirm_btn: {
        String email = emailEdit.getText().toString();
        String pan = panEdit.getText().toString();

        boolean emailValid = true;

        if (TextUtils.isEmpty(email)
            || !email.contains("@")
            || !(email.indexOf("@") > 0)) {
          emailValid = false;

          ToastUtil.show(R.string.tips_input_email);
        }

        if (emailValid) {
          if (listener != null) {
            // The listener must be the OrderPaymentActivity itself; the cast fails otherwise.
            OrderPaymentActivity activity = (OrderPaymentActivity) listener;
            LogUtils.d("live pay, invoice request");
            Bundle bundle = new Bundle();
            // The event records 1 when a PAN was typed and 0 when it was left blank.
            if (TextUtils.isEmpty(pan)) {
              bundle.putInt("PAN", 0);
            } else {
              bundle.putInt("PAN", 1);
            }
            activity.showTipDialog();
            Analytics.trackEvent(bundle, "payment_invoice_sbumit");
            MutableLiveData<BaseDto> invoiceData = activity.invoiceData;
            HashMap map = new HashMap<>();
            map.put("to_email", email);
            if (!TextUtils.isEmpty(pan)) {
              map.put("pan_card", pan);
            }
            // The type 2 value is posted before the request is enqueued, so any value
            // PayResultCallback later sets on invoiceData comes after it.
            BaseDto pending = new BaseDto();
            pending.type = 2;
            invoiceData.setValue(pending);
            ApiClient.enqueue(ApiClient.buildRequest("/Email/get_recharge_invoice_pdf", map),
                new PayResultCallback(invoiceData));
          }

          // A valid email always closes the dialog, even when there is no listener and so no
          // request.
          dismiss();
        }

        break;
      }
      case R.id.cancel_btn: {
        dismiss();
        break;
      }
    }
  }

  public interface InvoiceListener {
  }
}
