/*
 * Parses the master's RTC connection details: the token, room and numeric uid from
 * master_rtc_token_info, plus the minimum and maximum reading length from the top level.
 */
package app.rtc;

import api.model.BaseDto;

import org.json.JSONObject;

public final class RtcTokenInfo extends BaseDto {//rtc
    public String token;

    public String liveRoom;

    public int tokenUid;

    public int readingMinLength;

    public int readingMaxLength;

    public static RtcTokenInfo parse(JSONObject json) {
        RtcTokenInfo rtcTokenInfo = new RtcTokenInfo();
        // A null reply returns an object with null strings and zero numbers.
        if (json != null) {

            // optInt gives 0 when a length key is absent.
            rtcTokenInfo.readingMinLength = json.optInt("reading_min_length");

            rtcTokenInfo.readingMaxLength = json.optInt("reading_max_length");

            JSONObject tokenInfo = json.optJSONObject("master_rtc_token_info");
            // Without this object, token and liveRoom stay null and tokenUid stays 0.
            if (tokenInfo != null) {
                rtcTokenInfo.token = tokenInfo.optString("token");
                rtcTokenInfo.liveRoom = tokenInfo.optString("live_room");
                rtcTokenInfo.tokenUid = tokenInfo.optInt("token_uid");
            }

            JSONObject rtmInfo = json.optJSONObject("master_rtm_token_info");
            if (rtmInfo != null) {
                // read but not kept
                String rtmToken = rtmInfo.optString("token");
                String uid = rtmInfo.optString("token_uid");
            }
        }
        return rtcTokenInfo;
    }
}
