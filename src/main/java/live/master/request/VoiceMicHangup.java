package live.master.request;

import app.util5.ApiClient;

import java.util.HashMap;

public final class VoiceMicHangup {
    /**
     * i is sent as end_user, i2 as end_talk_time, and str as ev_voice_order_id, all as strings.
     */
    public static void hangupVoiceMic(int i, int i2, String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("end_user", String.valueOf(i));
        hashMap.put("ev_voice_order_id", str);
        hashMap.put("end_talk_time", String.valueOf(i2));
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Livevoicemic/voicemic_minute_hangup", hashMap), new LiveMicLogCallback(str, i, i2));
    }
}
