// Stands in for com.paytm.pgsdk.PaytmPGActivity of the Paytm payment SDK (appinvokesdk, not to be had here). There is
// no Paytm gateway: the payment screen closes at once with RESULT_CANCELED, so every payment stays unpaid.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class PaytmPGActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    finish();
  }
}
