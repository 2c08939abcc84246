/*
 * Builds the signed hang-up request for a private call and sends it, with
 * ConditionalObjectCallback delivering the result.
 */
package app.network.callback;

import java.util.Collections;
import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import java.util.HashMap;

public final class JaltaVikApi {

    /** Hang up / end private live order */
    public static void hangUpPrivateCall(int endTalkTimeSec,
                                         MutableLiveData liveData,
                                         String callOrderId) {
        // Every parameter is sent as a string: 95 seconds of talk becomes end_talk_time "95", and
        // end_user is always "0".
        HashMap params = new HashMap(Collections.singletonMap("ev_call_order_id", callOrderId));
        params.put("end_talk_time", String.valueOf(endTalkTimeSec));
        params.put("end_user", "0");

        String url = ApiClient.buildSignedUrl("/Liveprivate/private_live_hang_up", params);
        ApiClient.getWithSimpleCallback(url, new ConditionalObjectCallback(liveData));
    }
}
