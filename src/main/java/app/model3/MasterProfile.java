/*
 * Parses a master's profile reply: earnings, follower and share counts as text, the gifts
 * received, and optional voice mic details through VoiceInfo.fromJson.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MasterProfile implements Serializable {//用户信息

    public String makeMoney;

    public String followCount;

    public String shareNum;

    /**
     * Holds one GiftInfo for each group's gift_info object.
     */
    public ArrayList userGifts = new ArrayList<>();

    public VoiceInfo voiceMicInfo;

    public static MasterProfile parse(JSONObject jsonObject) {
        MasterProfile masterInfo = new MasterProfile();
        if (jsonObject != null) {
            try {
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                masterInfo.makeMoney = jsonObject.optString("master_make_money");
                masterInfo.followCount = jsonObject.optString("follow_count");
                masterInfo.shareNum = jsonObject.optString("share_num");
                JSONArray giftGroups = jsonObject.optJSONArray("user_gifts_group");
                if (giftGroups != null && giftGroups.length() > 0) {
                    int length = giftGroups.length();
                    for (int i = 0; i < length; ++i) {
                        JSONObject groupJson = giftGroups.getJSONObject(i);
                        // getJSONObject throws when a group lacks gift_info. The catch below
                        // swallows this silently: gifts read so far are kept, and the voice mic
                        // data after the loop is never parsed.
                        JSONObject giftJson = groupJson.getJSONObject("gift_info");
                        GiftInfo giftInfo = GiftInfo.fromJson(giftJson);
                        masterInfo.userGifts.add(giftInfo);
                    }
                }

                // Without this object voiceMicInfo stays null, so readers must check it.
                JSONObject voiceMicJson = jsonObject.optJSONObject("user_voice_mic_info");
                if (voiceMicJson != null) {
                    VoiceInfo weekVoiceInfo = VoiceInfo.fromJson(voiceMicJson);
                    masterInfo.voiceMicInfo = weekVoiceInfo;
                }

            } catch (Exception e) {

            }
        }
        return masterInfo;
    }
}
