/*
 * Builds a pending SchemeInfo from each intent the activity receives. When the intent has both a
 * data URI and a non-empty market_referrer extra, the referrer's key=value pairs are appended to
 * that URI as query parameters before SchemeInfo.parse runs. onCreate and onNewIntent both call
 * parseSchemeIntent, so a newer intent replaces the earlier pendingScheme. hasPendingScheme is
 * true only while that value is set and its consumed flag is false.
 */
package com.ev.live.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import g.app.live.model.SchemeInfo;
import g.app.live.model.ShareInfo;

public class PendingSchemeActivity extends BaseActivity {

    /**
     * Overwritten whenever parseSchemeIntent gets a non-null intent, including one without data,
     * because parse is called with whatever URI remains.
     */
    public SchemeInfo pendingScheme;

    public boolean hasPendingScheme() {
        return pendingScheme != null && !pendingScheme.consumed;
    }

    public final void parseSchemeIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Uri uri = intent.getData();
            if (extras != null) {
                String referrer = extras.getString("market_referrer");
                // The merge runs only when a URI and a non-empty referrer are both present;
                // otherwise the intent's own data is parsed unchanged.
                if (uri != null && !TextUtils.isEmpty(referrer)) {
                    Uri.Builder uriBuilder = uri.buildUpon();
                    // The referrer is split on '&' and each piece on '='. A piece that does not
                    // give exactly two parts is skipped, so "a=1&flag&b=2=3" appends only a=1.
                    String[] params = referrer.split("&");
                    if (params.length > 0) {
                        for (int i = 0; i < params.length; i++) {
                            String[] param = params[i].split("=");
                            if (param.length == 2) {
                                // A share value adds master_id and post_id, and a liveShare value
                                // adds only master_id. If parsing either one yields null, that
                                // pair adds nothing. Any other key is copied through as is.
                                if (TextUtils.equals("share", param[0])) {
                                    ShareInfo shareInfo = ShareInfo.parseShare(param[1]);
                                    if (shareInfo != null) {
                                        uriBuilder.appendQueryParameter("master_id", shareInfo.masterId);
                                        uriBuilder.appendQueryParameter("post_id", shareInfo.postId);
                                    }
                                } else if (TextUtils.equals("liveShare", param[0])) {
                                    ShareInfo shareInfo = ShareInfo.parseLiveShare(param[1]);
                                    if (shareInfo != null) {
                                        uriBuilder.appendQueryParameter("master_id", shareInfo.masterId);
                                    }
                                } else {
                                    String key = param[0];
                                    String value = param[1];
                                    uriBuilder.appendQueryParameter(key, value);
                                }
                            }
                        }
                        uri = uriBuilder.build();
                    }
                }
            }
            pendingScheme = SchemeInfo.parse(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        parseSchemeIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseSchemeIntent(intent);
    }
}
