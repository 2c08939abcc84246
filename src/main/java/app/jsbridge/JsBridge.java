/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface: an analytics call
 * that parses a JSON object into event properties and logs it, a toast call, and two entry points
 * that take an action code and a data string, the void one forwarding to handleNoReturn.
 */
package app.jsbridge;

import app.util2.ToastUtil;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面js交互
 */

public class JsBridge {

    @JavascriptInterface
    public String methodWithReturn(int action, String data) {
        return "";
    }

    @JavascriptInterface
    public void methodNoReturn(int action, String data) {
        handleNoReturn(action, data);
    }

    public void handleNoReturn(int action, String data) {

    }

    @JavascriptInterface
    public void sendAnalyticEvent(String eventName, String json) {
        // Events without a name are dropped before anything is parsed or logged.
        if (eventName == null) return;
        Map<String, String> properties = new HashMap<>();
        if(json != null) {
            try {
                Gson parse = new Gson();
                // If parsing throws, the empty map created above is kept, so the event is still
                // logged, just without properties.
                properties = parse.fromJson(json, properties.getClass());
            } catch (Exception ignored) {
            }
        }
        // The property map is turned into a Bundle, because Analytics.logEvent takes its
        // properties in that form.
        Bundle bundle = SessionHelper.toBundle(properties);
        Analytics.logEvent(bundle, eventName, true);
    }

    @JavascriptInterface
    public void showToast(String text) {
        ToastUtil.showText(text);
    }
}
