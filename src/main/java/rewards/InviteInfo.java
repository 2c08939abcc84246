/*
 * Parses the invite screen data from one JSON object: invite code, reward and rule text from the
 * nested "invite_earn_info", plus a running total, a store-redirect flag and a list of
 * InviteRecord entries. fromJson fills every field except orderScore and evaluateId. toString
 * prints all fields for logging.
 */
package rewards;

import android.text.TextUtils;

import api.model.BaseDto;

import java.util.ArrayList;

import app.live.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InviteInfo extends BaseDto {
    public String inviteCode;
    public String inviterReward;
    public String inviteeReward;
    public String inviteTitle;
    public String inviteRules;
    public int inviteGetTotal;
    public int orderScore;
    public String evaluateId;
    public boolean jumpGoogle;
    public ArrayList inviteRecords = new ArrayList();

    /**
     * json must be non-null, since its methods are called directly.
     */
    public static InviteInfo fromJson(JSONObject json) {
        InviteInfo info = new InviteInfo();
        
        JSONObject inviteEarnInfo = json.optJSONObject("invite_earn_info");
        // Without the nested object, the five invite strings stay null instead of "".
        if (inviteEarnInfo != null) {
            LogUtils.writeLogLine("google play  infoJson = " + inviteEarnInfo.toString());
            info.inviteCode = inviteEarnInfo.optString("invite_code");
            info.inviterReward = inviteEarnInfo.optString("inviter_reward");
            info.inviteeReward = inviteEarnInfo.optString("invitee_reward");
            info.inviteTitle = inviteEarnInfo.optString("invite_title");
            info.inviteRules = inviteEarnInfo.optString("invite_rules");
        }
        
        info.inviteGetTotal = json.optInt("invite_get_total");
        
        int jumpGoogleInt = json.optInt("is_jump_google");
        // Only exactly 1 gives true. A missing key gives 0 and so false.
        info.jumpGoogle = jumpGoogleInt == 1;
        
        JSONArray recordsArray = json.optJSONArray("invite_record_list");
        if (recordsArray != null && recordsArray.length() > 0) {
            for (int i = 0, n = recordsArray.length(); i < n; i++) {
                JSONObject recordJson = recordsArray.optJSONObject(i);
                // A record is added even for a non-object element, with null names and 0 reward.
                // This keeps the list length equal to the array length.
                InviteRecord record = new InviteRecord();
                if (recordJson != null) {
                    recordJson.optString("invitee_user_id");
                    recordJson.optLong("invite_create_time");
                    recordJson.optInt("country");
                    record.inviterReward = recordJson.optString("inviter_reward");
                    // Kept as the raw int, so any value other than 0 or 1 passes through
                    // unchanged.
                    record.rewarded = recordJson.optInt("is_reward_inviter");
                    JSONObject userInfo = recordJson.optJSONObject("user_info");
                    if (userInfo != null) {
                        userInfo.optString("id");
                        // Prefer the nickname, fall back to the real name
                        String nickname = userInfo.optString("nickname");
                        // isEmpty treats both a missing key (optString gives "") and an empty
                        // nickname as absent. Either falls back to realname.
                        if (!TextUtils.isEmpty(nickname)) {
                            record.inviteeName = nickname;
                        } else {
                            record.inviteeName = userInfo.optString("realname");
                        }
                        record.avatarUrl = userInfo.optString("avatar");
                    }
                }
                info.inviteRecords.add(record);
            }
        }
        
        return info;
    }

    /**
     * Labels follow the JSON key names, except isShowGp, which prints jumpGoogle.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserInviteDto{");
        sb.append("invite_code='").append(inviteCode).append('\'');
        sb.append(", inviter_reward='").append(inviterReward).append('\'');
        sb.append(", invitee_reward='").append(inviteeReward).append('\'');
        sb.append(", invite_title='").append(inviteTitle).append('\'');
        sb.append(", invite_rules='").append(inviteRules).append('\'');
        sb.append(", invite_get_total=").append(inviteGetTotal);
        sb.append(", orderScore=").append(orderScore);
        sb.append(", evaluate_id='").append(evaluateId).append('\'');
        sb.append(", isShowGp=").append(jumpGoogle);
        sb.append(", invite_record_list=").append(inviteRecords);
        sb.append('}');
        return sb.toString();
    }
}
