/*
 * Parses invite data from two nested objects: the code and both reward texts come from
 * invite_earn_rules, and the title, reward, button, image and link come from invite_info. The flag
 * and the version are read from the top level.
 */
package api.model;

import org.json.JSONObject;

public final class InviteInfo extends BaseDto {
    public int input_invite_code ;
    public String inviteeReward;
    public String inviterReward;
    public String inviteCode;
    public String inviteReward;
    public int inviteVersion;
    public String inviteTitle;
    public String inviteUrl;
    public String inviteButton;
    public String inviteImage;

    /**
     * json must not be null. Missing strings stay null when their parent object is absent, and
     * become "" when only the key is missing.
     */
    public static InviteInfo fromJson(JSONObject json) {
        InviteInfo info = new InviteInfo();
        // input_invite_code is 0 when the key is missing.
        info.input_invite_code = json.optInt("input_invite_code");
        JSONObject rule = json.optJSONObject("invite_earn_rules");
        if (rule != null) {
            info.inviteCode = rule.optString("invite_code");
            info.inviterReward = rule.optString("inviter_reward");
            info.inviteeReward = rule.optString("invitee_reward");
        }
        JSONObject infoNode = json.optJSONObject("invite_info");
        // invite_version sits at the top level rather than inside invite_info, so it is set even
        // when invite_info is absent; it defaults to 0.
        info.inviteVersion = json.optInt("invite_version", 0);
        if (infoNode != null) {
            info.inviteTitle = infoNode.optString("invite_title");
            info.inviteReward = infoNode.optString("invite_reward");
            info.inviteButton = infoNode.optString("invite_button");
            info.inviteImage = infoNode.optString("invite_image");
            info.inviteUrl = infoNode.optString("invite_url");
        }
        return info;
    }
}
