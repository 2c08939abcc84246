/*
 * Turns off Android's automatic force-dark rendering for one WebView; callers must be on API 29 or
 * higher.
 */
package ecommerce.webview;

import android.webkit.WebView;

public final class ForceDarkHelper {
    public static void disableForceDark(WebView webView) {
        webView.setForceDarkAllowed(false);
    }
}
