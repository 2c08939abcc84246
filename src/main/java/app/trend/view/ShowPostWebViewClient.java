package app.trend.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.live.util.LogUtils;
import androidx.appcompat.widget.s1_2;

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
        // Attaches the WebView only on the first finished load, at index 0. Later loads find a
        // parent and skip, since addView throws for a child that already has one.
        if (activity.postWebView.getParent() == null) {
            ShowPostActivity showPostActivity = activity;
            showPostActivity.scrollLayout.addView(showPostActivity.postWebView, 0);
        }
        // Runs 3000 ms after every page finish.
        BackgroundExecutor.getInstance().postDelayed(new s1_2(this, 11), 3000L);
    }
}
