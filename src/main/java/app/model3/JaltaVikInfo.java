/*
 * Extracts the call order id and the RTC and RTM connection details from the nested
 * private_live_order_info object of a reply.
 */
package app.model3;

import api.model.BaseDto;

import org.json.JSONObject;

public final class JaltaVikInfo extends BaseDto {//聊天token

    public String callOrderId;

    public String rtcToken;

    public String rtcLiveName;

    public String rtmUid;

    public String rtmToken;

    public String rtmChat;

    public boolean isTestGroup = false;

    /**
     * jsonObject must not be null. When the nested order object is absent, every string stays null
     * and isTestGroup stays false.
     */
    public static JaltaVikInfo parse(JSONObject jsonObject) {
        JaltaVikInfo liveInfo = new JaltaVikInfo();
        JSONObject jaltaVik = jsonObject.optJSONObject("private_live_order_info");
        if (jaltaVik != null) {
            String orderId = jaltaVik.optString("ev_call_order_id");
            liveInfo.callOrderId = orderId;
            JSONObject rtcTokenObj = jaltaVik.optJSONObject("user_rtc_token_info");
            // Each token block is optional, so a reply can fill the RTC fields and leave the RTM
            // fields null, or the reverse.
            if (rtcTokenObj != null) {
                String token = rtcTokenObj.optString("token");
                liveInfo.rtcToken = token;
                String rtcLiveName = rtcTokenObj.optString("private_live_name");
                liveInfo.rtcLiveName = rtcLiveName;
            }
            JSONObject rtmTokenObj = jaltaVik.optJSONObject("user_rtm_token_info");
            if (rtmTokenObj != null) {
                liveInfo.rtmToken = rtmTokenObj.optString("token");
                liveInfo.rtmUid = rtmTokenObj.optString("token_uid");
                liveInfo.rtmChat = rtmTokenObj.optString("private_live_chat");
            }
            int testGroup = jaltaVik.optInt("private_live_test_group");
            // Only the exact value 1 marks the test group; an absent key reads as 0 and gives
            // false.
            liveInfo.isTestGroup = testGroup == 1;
        }
        return liveInfo;
    }
}
