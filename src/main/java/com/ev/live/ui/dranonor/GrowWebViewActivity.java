/*
 * Hosts a WebView page whose address comes from a pending scheme or, failing that, from the
 * launching intent's extra_url. For a pending scheme URI starting with "guruji" the address is its
 * open_url parameter; for any other scheme URI it is the URI itself. The address is kept in
 * pendingUrl so that onUserInfoChanged can reload it with fresh signing fields once user info
 * arrives. isOwnPage compares scheme, host and port with ApiClient.getBaseUrl(); only pages that
 * match keep the "Native" JavaScript bridge and get the user id and signdata query fields from
 * buildSignedUrl.
 */
package com.ev.live.ui.dranonor;

import app.util2.AppUtils;
import app.util5.ApiClient;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import app.master.viewmodel.MasterViewModel;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.google.common.collect.c0_2;

import ecommerce.webview.ForceDarkHelper;

import java.util.Map;

import dranonor.GrowWebBridge;
import dranonor.GrowWebViewClient;

import user.info.UserCoreInfo;

import webcallback.GrowValueCallback;

public class GrowWebViewActivity extends PendingSchemeActivity  {
    public WebView webView;

    public static final int DEFAULT_CODE = 0;
    public String pendingUrl;
    public boolean loadPending;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_grow_web_view_activity);

        webView = (WebView) findViewById(R.id.grow_web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page's scripts to run and for the "Native" bridge added
        // below to be reachable from them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); // use wider view port
        webSettings.setLoadWithOverviewMode(true); // Depending On Web Html then Load Mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForceDarkHelper.disableForceDark(webView);
        }
        // The result is discarded; the call only makes sure a MasterViewModel exists in this
        // activity's ViewModelStore.
        new ViewModelProvider(this).get(MasterViewModel.class);
        // The bridge is attached for every page and then removed before loading whenever the URL
        // is not one of the app's own pages.
        webView.addJavascriptInterface(new GrowWebBridge(this), "Native");

        webView.setWebViewClient(new GrowWebViewClient(this));
        Intent intent = getIntent();
        String url = null;
        if (pendingScheme != null && pendingScheme.uri != null) {
            Uri uri = (Uri) pendingScheme.uri;
            String uriStr = uri.toString();
            // When params lack open_url, nothing is loaded and the method still returns, so
            // pendingUrl stays null and onUserInfoChanged will not reload anything.
            if (uriStr.startsWith("guruji")) {
                Map map = (Map) pendingScheme.params;
                if (map != null && map.containsKey("open_url")) {
                    url = (String) ((Map) pendingScheme.params).get("open_url");
                    pendingUrl = url;
                    if (!isOwnPage(url)) {
                        webView.removeJavascriptInterface("Native");
                    }
                    webView.loadUrl(buildSignedUrl(url));
                    showTipDialog();
                }
                return;
            }
            url = ((Uri) pendingScheme.uri).toString();
            pendingUrl = url;
            if (!isOwnPage(url)) {
                webView.removeJavascriptInterface("Native");
            }
            webView.loadUrl(buildSignedUrl(url));
            showTipDialog();
        } else if (intent != null){
            // extra_url may be null; isOwnPage then treats it as an empty string, and
            // buildSignedUrl returns the null unchanged because the input is empty.
            url = intent.getStringExtra("extra_url");
            pendingUrl = url;
            if (!isOwnPage(url)) {
                webView.removeJavascriptInterface("Native");
            }

            webView.loadUrl(buildSignedUrl(url));
            showTipDialog();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks the web history; only with no history left does it ask the page to
            // pause audio and then fall through to the default back handling.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }else{
                webView.evaluateJavascript("javascript:pauseAudioFromNative()", new GrowValueCallback());

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onUserInfoChanged(UserCoreInfo userInfo, int type) {
        if (userInfo != null) {
            // Reloading through buildSignedUrl picks up the user id that is current now, where the
            // first load may have signed as "0".
            if (!TextUtils.isEmpty(pendingUrl) && webView != null) {
                if (AppUtils.isActivityAlive(this)) {
                    loadPending = true;
                    webView.loadUrl(buildSignedUrl(pendingUrl));
                    showTipDialog();
                    //growth落地页，需要统一通过login事件上报
                    Bundle options = new Bundle();
                    options.putString("open_url", buildSignedUrl(pendingUrl));
                    Analytics.logEvent(options, "activity_login");
                }
            }
        }
    }

    /**
     * A page of the app's own server (its scheme, host and port): only such a page gets the native
     * bridge and, through buildSignedUrl, the user's id and signature.
     */
    public static boolean isOwnPage(String url) {
        Uri page = Uri.parse(url == null ? "" : url);
        Uri own = Uri.parse(ApiClient.getBaseUrl());
        return TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getHost(), own.getHost())
                && page.getPort() == own.getPort();
    }

    /**
     * 添加签名字段
     * Only to a page of the app's own server; the URL of another site is returned as it is.
     */
    public static String buildSignedUrl(String input) {
        String uid = (SessionHelper.isLoggedIn() ? SessionHelper.getUserId() : "0");
        final String kKey = "user_id=" + uid + "&is_share=0&share=\"\"";

        // The signature is computed on every call, including calls that then return the URL
        // unchanged.
        final String sign = c0_2.m(kKey);
        if (!TextUtils.isEmpty(input) && isOwnPage(input)) {
            if (input.contains("?")) {
                input = input + "&" + kKey + "&signdata=" + sign;
            } else {
                input = input + "?" + kKey + "&signdata=" + sign;
            }
        }
        return input;
    }

}
