/*
 * Shows a web page in a full-screen dialog pinned to the bottom of the given MessageActivity. The
 * page runs with JavaScript on and can reach a JsBridge under the name "native". onCreateDialog
 * builds the WebView and loads the url when it is non-empty. It also wires the back arrow and the
 * hardware back key to step through page history before closing. onDestroy tears the WebView down
 * and clears the cached Dialog. The constructor supplies both the activity and the url, and
 * onCreateDialog is what reads them.
 */
package ecommerce.webview;

import app.util2.AppUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;


import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;

import app.live.util.LogUtils;

import live.dialog2.StateSafeDialogFragment;

public final class EcommerceDialog extends StateSafeDialogFragment implements View.OnClickListener, JsBridge.JsDataListener {
    public MessageActivity activity;
    public String url;
    public Dialog dialog;
    public WebView webView;


    public EcommerceDialog(MessageActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.chat_e_commerce_list_master, null);
        //显示webview
        webView = customView.findViewById(R.id.chat_e_web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setForceDarkAllowed only exists from API 29, so the helper is called only on those
        // versions.
        if (Build.VERSION.SDK_INT >= 29) {
            ForceDarkHelper.disableForceDark(webView);
        }
        // The bridge gets this fragment as its listener, and page scripts see the object as
        // "native".
        webView.addJavascriptInterface(new JsBridge(EcommerceDialog.this), "native");
        webView.setWebViewClient(new EcommerceWebViewClient());

        customView.findViewById(R.id.title_back_iv).setOnClickListener(this);
        // Width -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM, which gives a full-screen
        // sheet anchored at the bottom.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(customView);
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        // While history exists, both the down and up events are consumed so the dialog is not
        // cancelled, but navigation happens only on ACTION_UP, so one press goes back one page.
        // With no history it returns false and the default back handling cancels the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    if (webView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            webView.goBack();
                            LogUtils.writeLogLine("live ec, ec dialog back pressed");
                        }
                        return true;
                    }
                    return false;
                }
            }
        });
        // A null or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Removing the bridge before destroy stops the page from calling back into this fragment
        // during teardown.
        if (webView != null) {
            webView.removeJavascriptInterface("native");
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        // Cleared so that a later onCreateDialog builds a new Dialog around a freshly inflated
        // WebView instead of reusing this one.
        dialog = null;
        super.onDestroy();
    }

    @Override
    public final void onClick(View v) {
        // Returns early unless AppUtils.isActivityAlive accepts the activity.
        if (!AppUtils.isActivityAlive(activity)) {
            return;
        }
        // Mirrors the back key: go back a page if possible, otherwise close.
        // dismissAllowingStateLoss still dismisses after the host state is saved.
        if (v.getId() == R.id.title_back_iv) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }
}
