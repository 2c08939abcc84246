/*
 * Shows the web page named by the "url" intent extra in a WebView built in code. The view is added
 * to the layout's content container with a 55dp top margin. Page loading goes through
 * ChatWebViewClient, and the close icon gets a ClickDispatcher with flag 0. onDestroy tears the
 * WebView down before the superclass runs.
 */
package com.ev.live.master.operation;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util2.ScreenUtils;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import live.order.ChatWebViewClient;
import live.order.ClickDispatcher;

public class MsgContentActivity extends BaseActivity {
    public RelativeLayout contentLayout;
    public WebView webView;
    public static final int ZERO_FLAG = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_content);

        contentLayout = (RelativeLayout) findViewById(R.id.msg_content_layout);
        webView = new WebView(getApplicationContext());

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webViewParams.topMargin = ScreenUtils.dpToPx(55);
        webView.setLayoutParams(webViewParams);
        contentLayout.addView(webView);

        WebSettings webSettings = webView.getSettings();
        // ZERO_FLAG != 0 is always false, so zoom and form-data saving are both turned off.
        webSettings.setSupportZoom(ZERO_FLAG != 0);
        webSettings.setSaveFormData(ZERO_FLAG != 0);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new ChatWebViewClient(this));
        findViewById(R.id.msg_content_close_iv).setOnClickListener(new ClickDispatcher(this, ZERO_FLAG));

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            webView.loadUrl(url);
            // The tip dialog is shown only when an intent exists, right after loading starts.
            showTipDialog();
        }
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // An empty page replaces the current content before the history is cleared and the
            // view is detached and destroyed. Nulling the field makes a second call skip this
            // block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            contentLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
