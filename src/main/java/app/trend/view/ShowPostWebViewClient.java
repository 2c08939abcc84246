/*
 * Attaches the post WebView to the screen and, after each load, reveals the rest of the page. The
 * WebView is added at index 0 of scrollLayout, so it sits above the operate bar and the comments
 * that are added or shown later.
 */
package app.trend.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.live.util.LogUtils;
import android.view.View;

import com.ev.live.ui.trend.activity.ShowPostActivity;

import app.util2.BackgroundExecutor;

public final class ShowPostWebViewClient extends WebViewClient {
    public final ShowPostActivity activity;

    public ShowPostWebViewClient(ShowPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogUtils.writeLogLine("ShowPostActivity ---- onPageFinished" + url);
        // The parent check keeps a second finished load from adding the same view again, which
        // Android rejects for a view that already has a parent.
        if (activity.postWebView.getParent() == null) {
            ShowPostActivity showPostActivity = activity;
            showPostActivity.scrollLayout.addView(showPostActivity.postWebView, 0);
        }
        // Runs 3000 ms after every page finish: the loading tip closes, and the operate bar and
        // the comments show below the page.
        BackgroundExecutor.getInstance().postDelayed(() -> {
            // Skipped when the activity is already finishing, so no view work runs on a closing
            // screen.
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissTipDialog();
            // operateView may be null and is then left out; the parent check stops it from being
            // added twice.
            if (activity.operateView != null && activity.operateView.getParent() == null) {
                activity.scrollLayout.addView(activity.operateView);
            }
            activity.commentTv.setVisibility(View.VISIBLE);
            activity.commentRecyclerView.setVisibility(View.VISIBLE);
        }, 3000L);
    }
}
