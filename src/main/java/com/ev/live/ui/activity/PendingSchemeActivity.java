/*
 * Turns an incoming launch intent into a pending action. When the extras carry a market_referrer
 * string and the intent has a data URI, the referrer's key=value pairs are folded into that URI as
 * query parameters. The resulting URI is passed to LivePendingAction.fromUri. onCreate and
 * onNewIntent both run the same handling, so each non-null intent replaces the stored
 * pendingScheme, and hasPendingScheme reports whether it still awaits completion.
 */
package com.ev.live.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import api.model.LivePendingAction;
import api.model.ShareParams;

import com.ev.live.ui.BaseActivity;
import com.google.common.collect.c0_2;

import org.json.JSONObject;

public class PendingSchemeActivity extends BaseActivity {

    /**
     * Action parsed from the latest non-null intent; null until one is handled.
     */
    public LivePendingAction pendingScheme;

    /**
     * True only while a parsed action exists and its completed flag is still false.
     */
    public final boolean hasPendingScheme() {
        return null != pendingScheme &&
                !pendingScheme.completed;
    }

    /**
     * A null intent leaves pendingScheme unchanged. The referrer is merged only when both a
     * non-empty market_referrer extra and a data URI are present; otherwise the URI, possibly
     * null, goes to fromUri as it is.
     */
    public final void handleSchemeIntent(Intent intent) {
        if(intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        Uri uri = intent.getData();
        if(null != bundle) {
            String referrer = bundle.getString("market_referrer");
            if(!TextUtils.isEmpty(referrer) && null != uri) {
                Uri.Builder builder = uri.buildUpon();
                // The referrer is read as a query string, e.g. "a=1&share=X" yields the pairs
                // "a=1" and "share=X"; a referrer of only "&" yields no pairs.
                String []kvPairs = referrer.split("&");
                if(kvPairs.length > 0) {
                    for(int i = 0; i < kvPairs.length; i++) {
                        // Only pairs that split into exactly two parts are used, so "flag" or
                        // "a=b=c" contribute nothing.
                        String []kv = kvPairs[i].split("=");
                        if(kv.length == 2) {
                            if (TextUtils.equals("share", kv[0])) {
                                String shareParams = kv[1];
                                // A null result from decodeShare adds no parameters for this pair.
                                ShareParams sp = ShareParams.decodeShare(shareParams);
                                if(null != sp) {
                                    builder.appendQueryParameter("master_id", sp.masterId);
                                    builder.appendQueryParameter("post_id", sp.trendId);
                                    builder.appendQueryParameter("open_url", sp.openUrl);
                                }
                            } else if(TextUtils.equals("liveShare", kv[0])) {
                                // live share parameters are decoded into a JSON object
                                String urlParams = kv[1];
                                ShareParams params = null;
                                if (!TextUtils.isEmpty(urlParams)) {
                                    // The value is passed through c0_2.l. An empty result or a
                                    // JSON parse failure leaves params null, so nothing is
                                    // appended for this pair.
                                    String json = c0_2.l(urlParams);
                                    if (!TextUtils.isEmpty(json)) {
                                        try {
                                            JSONObject object = new JSONObject(json);
                                            ShareParams parsed = new ShareParams();
                                            object.optString("inviter_gaid");
                                            object.optString("live_share_id");
                                            // "masterId" is read only when "master_id" is missing
                                            // or empty; masterName follows the same rule.
                                            parsed.masterId = object.optString("master_id");
                                            if (TextUtils.isEmpty(parsed.masterId)) {
                                                parsed.masterId = object.optString("masterId");
                                            }
                                            parsed.masterName = object.optString("master_name");
                                            if (TextUtils.isEmpty(parsed.masterName)) {
                                                parsed.masterName = object.optString("masterName");
                                            }
                                            object.optString("share_channel");
                                            object.optString("live_room");
                                            object.optString("invite_code");
                                            object.optString("source");
                                            params = parsed;
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                if (null != params) {
                                    builder.appendQueryParameter("master_id", params.masterId);
                                }
                            } else {
                                // Any other pair is copied unchanged, e.g. "utm=abc" becomes the
                                // query parameter utm=abc.
                                builder.appendQueryParameter(kv[0], kv[1]);
                            }
                        }
                    }
                    // The rebuilt URI replaces the original only when the referrer produced at
                    // least one pair.
                    uri = builder.build();
                }
            }
        }
        pendingScheme = LivePendingAction.fromUri(uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Runs after super.onCreate, so the launch intent is parsed once the base activity is set
        // up.
        handleSchemeIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parses on each delivered intent, replacing any earlier pending action.
        handleSchemeIntent(intent);
    }
}
