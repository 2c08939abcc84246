package app.trend.actions;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ev.live.ui.trend.widget.PostWebView;

/**
 * Description: 调整webView的高度
 */
public final class MeasureRunnable implements Runnable {

    public final PostWebView webView;
    public final int minHeight;

    public MeasureRunnable(final PostWebView postWebView, final int minHeight) {
        webView = postWebView;
        this.minHeight = minHeight;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final PostWebView postWebView = this.webView;

        // Both specs 0 are UNSPECIFIED, so the view reports its natural content height.
        postWebView.measure(0, 0);
        final int measuredHeight = postWebView.getMeasuredHeight();
        // A positive minHeight replaces the measured height; 0 or less keeps it. With minHeight 0
        // and a measured 820, the height is 820. The width matches the parent.
        postWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (minHeight <= 0) ? measuredHeight : minHeight));
    }

}
