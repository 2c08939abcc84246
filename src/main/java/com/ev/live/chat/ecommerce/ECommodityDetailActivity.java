/*
 * Shows the web page named by the "extra_url" intent extra in a WebView with JavaScript, DOM
 * storage and wide viewport enabled, and routes the back key through the page history before
 * leaving the activity.
 */
package com.ev.live.chat.ecommerce;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import ecommerce.webview.EcommerceWebViewClient;
import ecommerce.webview.ForceDarkHelper;

public class ECommodityDetailActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);

        setContentView(R.layout.social_grow_web_view_activity);

        webView = findViewById(R.id.grow_web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 29) {
            // Disabling force dark keeps the page's own colours; the helper is only called on API
            // 29 and above.
            ForceDarkHelper.disableForceDark(webView);
        }

        webView.setWebViewClient(new EcommerceWebViewClient());

        Intent intent = getIntent();
        String url = intent.getStringExtra("extra_url");
        webView.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous page while the WebView has history; only when it has none
        // does the key fall through to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
