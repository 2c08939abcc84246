/*
 * Ignores the value returned by a WebView evaluation and asks the PostWebView to schedule a height
 * adjustment with arguments 0 and 600.
 */
package app.trend.actions;

import android.webkit.ValueCallback;

import com.ev.live.ui.trend.widget.PostWebView;

/**
 * Description: 取值回调后调整高度
 */
public final class WebValueCallback implements ValueCallback {

    public final PostWebView webView;

    public WebValueCallback(final PostWebView webView) {
        this.webView = webView;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(final Object o) {
        this.webView.scheduleHeightAdjust(0, 600);
    }

}
