/*
 * Logs the text of each JavaScript alert raised in a WebView, then leaves the alert to the default
 * WebChromeClient handling.
 */
package app.payment4;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class JsAlertClient extends WebChromeClient {

    @Override
    public final boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        PaymentUtils.log("JavaScript Alert " + s);
        return super.onJsAlert(webView, s, s1, jsResult);
    }
}
