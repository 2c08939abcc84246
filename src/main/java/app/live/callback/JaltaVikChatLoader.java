/*
 * Logs an analytics event, then sends a signed GET for a master's private live chat info. The
 * reply goes to RtmTokenCallback, which posts its result into the given LiveData.
 */
package app.live.callback;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import java.util.HashMap;

import app.util5.ApiClient;

public final class JaltaVikChatLoader {

    public static void requestJaltaVikChat(int source, MutableLiveData result, String masterId, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("source", "" + source);
        bundle.putString("master_id", masterId);
        bundle.putString("token_uid", uid);
        Analytics.logEvent(bundle, "live_call_get_token_master", true);

        // source is only sent with the analytics bundle; the request itself carries just master_id
        // and token_uid.
        HashMap params = new HashMap<>();
        params.put("master_id", masterId);
        params.put("token_uid", uid);
        String route = "/Master/Liveprivate/get_private_live_chat_info";
        String url = ApiClient.buildSignedUrl(route, params);
        ApiClient.getWithSimpleCallback(url, new RtmTokenCallback(result));
    }
}
