/*
 * Exposes native calls to a web page through @JavascriptInterface methods: toasts, analytics
 * events, user info as JSON, scheme navigation, closing the page and a share panel. showSharePanel
 * stores activityId and inviterCode from the page's JSON before opening a ShareDialog. Both the
 * ShareCallback set as that dialog's listener and this bridge's own onShareResult read those
 * fields afterwards. A successful share with both ids present is recorded on the server through
 * ApiClient.
 */
package dranonor;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;


import analytics.Analytics;

import app.live.grow.GrowSyncCallback;
import app.live.util.LogUtils;
import app.util2.ToastUtil;
import app.util5.ApiClient;

import appcontext.AppContextHolder;
import bundles.BundleFactory;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.dranonor.GrowWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import share2.ShareDialog;

public final class GrowWebBridge implements ShareDialog.ShareResultListener {

    public GrowWebViewActivity activity;

    /**
     * Set only by showSharePanel, so it stays null until the page has opened a share panel.
     */
    public String activityId;

    public String inviterCode;

    public GrowWebBridge(GrowWebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showToast(String text) {
        ToastUtil.show(text);
    }

    @JavascriptInterface
    public void sendAnalyticEvent(String eventName, String param) {
        if (eventName == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            if (param != null) {
                com.google.gson.Gson parser = new com.google.gson.Gson();
                // Gson parses into the runtime class of map, a HashMap. If parsing throws, map
                // stays the empty HashMap and the event is still logged, just without parameters.
                map = parser.fromJson(param, map.getClass());
            }
        } catch (Exception ignored) {
        }

        Bundle bundle = SessionHelper.toBundle(map);
        Analytics.logMapEvent(bundle, eventName, true);
    }

    @JavascriptInterface
    public String getUserInfo() {
        // {"user_id":"10000000","user_name":"name","gaid":"gaid"}
        JSONObject object = new JSONObject();
        try {
            if (SessionHelper.isLoggedIn()) {
                object.put("user_id", SessionHelper.getUserId());
                object.put("user_name", SessionHelper.getUserName());
                object.put("gaid", AppContextHolder.getGaid());
            }
        } catch (Exception ignored) {
        }

        String json = object.toString();

        LogUtils.writeLogLine("live grow, user info = " + json);
        return json;
    }

    @JavascriptInterface
    public void showSharePanel(String data) {
        LogUtils.writeLogLine("live grow,showSharePanel = " + data);
        try {
            JSONObject object = new JSONObject(data);
            String imageUrl = object.optString("img_url_1");
            String shareText = object.optString("share_text");
            String shortLinkUrl = object.optString("short_link_url");
            // optString gives "" for a missing key, and an empty id or inviter code later stops
            // onShareResult from recording the share.
            activityId = object.optString("activity_id");
            inviterCode = object.optString("inviter_code");
            showShareDialog(shareText, shortLinkUrl, imageUrl);
        } catch (Exception ignored) {
        }
    }

    @JavascriptInterface
    public void openPageByScheme(String schemeUrl) {
        SessionHelper.openScheme(activity, schemeUrl);
    }

    @JavascriptInterface
    public void finish() {
        if (activity != null) {
            // Goes through the activity's back handling rather than finishing it directly.
            activity.onBackPressed();
        }
    }

    public void showShareDialog(String shareText, String shortLinkUrl, String imageUrl) {
        Bundle bundle = BundleFactory.createBundle("link_url", shortLinkUrl);
        bundle.putString("activity_id", activityId);
        Analytics.logClickEvent(bundle, "activity_share_click");
        ShareDialog dialog = new ShareDialog();
        dialog.shareText = shareText;
        // The resultListener is a ShareCallback holding the link and text, not this bridge.
        dialog.shareSource = 5;
        dialog.resultListener = new ShareCallback(this, shortLinkUrl, imageUrl, shareText);
        dialog.show(activity.getSupportFragmentManager(), "share");
    }

    @Override
    public void onShareResult(String channel, boolean success) {
        if (success) {
            Bundle bundle = BundleFactory.createBundle("share_channel", channel);
            bundle.putString("activity_id", activityId);
            Analytics.logSuccessEvent(bundle, "activity_share_success");
        }

        // Only successful shares are logged, and the server record also needs both ids non-empty.
        if (!success || TextUtils.isEmpty(activityId) || TextUtils.isEmpty(inviterCode)) {
            return;
        }
        LogUtils.writeLogLine("live grow, syncSharedSuccessData ");
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("inviter_code", inviterCode);
        map.put("inviter_gaid", AppContextHolder.getGaid());
        ApiClient.enqueue(ApiClient.buildRequest("/Share/user_share_success_record", map), new GrowSyncCallback());
    }
}
