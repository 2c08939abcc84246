package live.order;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ev.live.master.operation.MsgContentActivity;

/**
 * Web client of the message-content page: the page's WebView is put on screen when its first
 * load finishes, and the wait dialog closes after every load.
 */
public final class ChatWebViewClient extends WebViewClient {
    public final MsgContentActivity activity;

    public ChatWebViewClient(MsgContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (activity.webView != null && activity.webView.getParent() == null) {
            activity.contentLayout.addView(activity.webView);
        }
        activity.dismissTipDialog();
    }
}
