package live.master.request;

import app.util5.ApiClient;

import java.util.HashMap;

public final class VoiceMicHangup {
    /**
     * endUser is sent as end_user, endTalkTime as end_talk_time, and orderId as ev_voice_order_id, all as strings.
     */
    public static void hangupVoiceMic(int endUser, int endTalkTime, String orderId) {
        HashMap hashMap = new HashMap();
        hashMap.put("end_user", String.valueOf(endUser));
        hashMap.put("ev_voice_order_id", orderId);
        hashMap.put("end_talk_time", String.valueOf(endTalkTime));
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Livevoicemic/voicemic_minute_hangup", hashMap), new LiveMicLogCallback(orderId, endUser, endTalkTime));
    }
}
