// Stands in for com.paytm.pgsdk.PaytmWebView of the Paytm payment SDK (appinvokesdk, not to be had here): the web view
// of the payment page, which nothing loads here (see PaytmPGActivity).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

public class PaytmWebView extends WebView {
  public PaytmWebView(Context context, Bundle bundle) {
    super(context);
  }
}
