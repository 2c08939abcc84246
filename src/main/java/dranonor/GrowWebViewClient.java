/*
 * Watches page loads in the grow web view activity. Each finished load dismisses the activity's
 * tip dialog, and a load flagged by loadPending also wipes the back history. URL requests are only
 * logged and left to default handling.
 */
package dranonor;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.live.util.LogUtils;
import app.util2.AppUtils;

import com.ev.live.ui.dranonor.GrowWebViewActivity;

public final class GrowWebViewClient extends WebViewClient {

    public GrowWebViewActivity activity;

    public GrowWebViewClient(GrowWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.writeLogLine("live grow, web onPageFinished");
        // Skips touching the dialog or the flag once the activity is no longer alive.
        if (AppUtils.isActivityAlive(activity)) {
            activity.dismissTipDialog();
            if (activity.loadPending) {
                // Clearing history keeps back navigation from returning to pages before this load,
                // and resetting the flag limits this to one load.
                view.clearHistory();
                activity.loadPending = false;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtils.writeLogLine("live grow, request = " + (request != null ? request.getUrl() : ""));
        return super.shouldOverrideUrlLoading(view, request);
    }
}
